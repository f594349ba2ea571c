/*
 * Stand-in for the data-binding runtime (see ViewDataBinding). A layout's binding class is found
 * by the generator's naming rule: layout merge_item -> <app package>.databinding.MergeItemBinding,
 * which offers a static bind(View).
 */
package android.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class DataBindingUtil {
    private static String appPackage;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, false);
        T binding = bind(inflater.getContext(), layoutId, view);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return binding;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(activity, layoutId, content.getChildAt(0));
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        Object tag = view == null ? null : view.getTag();
        return tag instanceof ViewDataBinding ? (T) tag : null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(Context context, int layoutId, View view) {
        appPackage = context.getPackageName();
        StringBuilder name = new StringBuilder(appPackage).append(".databinding.");
        for (String part : context.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        name.append("Binding");
        try {
            // An unknown layout throws IllegalArgumentException here, where the library's mapper
            // returns null.
            return (T) Class.forName(name.toString()).getMethod("bind", View.class).invoke(null, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class " + name, e);
        }
    }

    /**
     * Gives null until this class has bound some layout, since the package comes from that bind;
     * the library's mapper needs no bind.
     */
    public static String convertBrIdToString(int id) {
        try {
            for (Field field : Class.forName(appPackage + ".BR").getFields()) {
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // no BR class known yet
        }
        return null;
    }
}
