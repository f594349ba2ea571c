/*
 * Stand-in for the data-binding runtime (android.databinding), which no registry serves for the
 * support library. Binding classes are written by hand as the generator would name them: they
 * copy view-model values into views in executeBindings() and observe what they read.
 */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewDataBinding extends BaseObservable {
    private final View root;
    private final List<OnRebindCallback> rebindCallbacks = new ArrayList<>();
    private final List<Observable> observed = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pending;
    private final Observable.OnPropertyChangedCallback rebind = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            requestRebind();
        }
    };

    protected ViewDataBinding(View root) {
        this.root = root;
        root.setTag(this);
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    /** Rebinds when the observable read by executeBindings changes. */
    protected <T extends Observable> T observe(T observable) {
        if (observable != null && !observed.contains(observable)) {
            observed.add(observable);
            observable.addOnPropertyChangedCallback(rebind);
        }
        return observable;
    }

    protected void requestRebind() {
        // On the main thread this rebinds at once, where the library's binding waits for the next
        // frame.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executePendingBindings();
        } else if (!pending) {
            pending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    executePendingBindings();
                }
            });
        }
    }

    public void executePendingBindings() {
        pending = false;
        for (OnRebindCallback callback : rebindCallbacks) {
            // This stops at the first callback that refuses and cancels only that one; the library
            // asks every callback and then cancels them all.
            if (!callback.onPreBind(this)) {
                callback.onCanceled(this);
                return;
            }
        }
        executeBindings();
        for (OnRebindCallback callback : rebindCallbacks) {
            callback.onBound(this);
        }
    }

    public void addOnRebindCallback(OnRebindCallback callback) {
        rebindCallbacks.add(callback);
    }

    public void removeOnRebindCallback(OnRebindCallback callback) {
        rebindCallbacks.remove(callback);
    }

    public void unbind() {
        for (Observable observable : observed) {
            observable.removeOnPropertyChangedCallback(rebind);
        }
        observed.clear();
    }
}
