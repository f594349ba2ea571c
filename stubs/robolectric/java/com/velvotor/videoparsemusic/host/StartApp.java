/*
 * The start in the host (Robolectric): Robolectric creates the manifest's application, then this
 * starts the manifest's launcher activity and prints what the screen shows. Run it with
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dtab=sl]
 * (-Dtab checks that radio button of the main screen first).
 */
package com.velvotor.videoparsemusic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String tab = System.getProperty("tab");
        if (tab != null && !tab.isEmpty()) {
            ((CompoundButton) activity.findViewById(activity.getResources().getIdentifier(tab, "id", context.getPackageName()))).setChecked(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(describe(activity));
    }

    /** The activity's views (id, type, text) and which of its fragments are shown. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "", out);
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append("fragment ").append(fragment.getClass().getSimpleName())
                        .append(fragment.isHidden() ? ": hidden" : ": visible").append('\n');
            }
        }
        return out.toString();
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
            out.append(" [checked]");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
