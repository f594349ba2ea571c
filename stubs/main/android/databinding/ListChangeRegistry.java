/* Stand-in for the data-binding runtime (see ViewDataBinding). */
package android.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListChangeRegistry {
    private final CopyOnWriteArrayList<ObservableList.OnListChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    public void add(ObservableList.OnListChangedCallback callback) {
        callbacks.addIfAbsent(callback);
    }

    public void remove(ObservableList.OnListChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyChanged(ObservableList list) {
        // A callback removed by an earlier one during this loop is still called here, while the
        // library's registry skips it.
        for (ObservableList.OnListChangedCallback callback : callbacks) {
            callback.onChanged(list);
        }
    }

    public void notifyChanged(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback callback : callbacks) {
            callback.onItemRangeChanged(list, start, count);
        }
    }

    public void notifyInserted(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback callback : callbacks) {
            callback.onItemRangeInserted(list, start, count);
        }
    }

    public void notifyMoved(ObservableList list, int from, int to, int count) {
        for (ObservableList.OnListChangedCallback callback : callbacks) {
            callback.onItemRangeMoved(list, from, to, count);
        }
    }

    public void notifyRemoved(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback callback : callbacks) {
            callback.onItemRangeRemoved(list, start, count);
        }
    }
}
