/* Stand-in for the data-binding runtime (see ViewDataBinding). */
package android.databinding;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike the library's list, addAll at an index and removeRange change this list without telling
 * the listeners.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final transient ListChangeRegistry listeners = new ListChangeRegistry();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        listeners.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        listeners.remove(callback);
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        listeners.notifyInserted(this, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        listeners.notifyInserted(this, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            listeners.notifyInserted(this, oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            listeners.notifyRemoved(this, 0, oldSize);
        }
    }

    @Override
    public T remove(int index) {
        T value = super.remove(index);
        listeners.notifyRemoved(this, index, 1);
        return value;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    /** Moves the item at from to to, as one move that the listeners hear. */
    public void move(int from, int to) {
        super.add(to, super.remove(from));
        listeners.notifyMoved(this, from, to, 1);
    }

    @Override
    public T set(int index, T object) {
        T value = super.set(index, object);
        listeners.notifyChanged(this, index, 1);
        return value;
    }
}
