/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): an event bus of LiveData per
 * key. An observer gets only the values posted after it subscribed.
 */
package com.xinqidian.adcommon.bus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            bus.put(key, new BusLiveData<>());
        }
        return (MutableLiveData<T>) bus.get(key);
    }

    private static class BusLiveData<T> extends MutableLiveData<T> {
        private int version;
        /** The wrapper registered for each forever observer, so that it can be removed. */
        private final Map<Observer<T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            super.observe(owner, new FreshObserver<>(this, observer));
        }

        @Override
        public void observeForever(@NonNull Observer<T> observer) {
            Observer<T> wrapper = new FreshObserver<>(this, observer);
            wrappers.put(observer, wrapper);
            super.observeForever(wrapper);
        }

        @Override
        public void removeObserver(@NonNull Observer<T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }
    }

    private static class FreshObserver<T> implements Observer<T> {
        private final BusLiveData<T> data;
        private final Observer<T> observer;
        private final int since;

        FreshObserver(BusLiveData<T> data, Observer<T> observer) {
            this.data = data;
            this.observer = observer;
            this.since = data.version;
        }

        @Override
        public void onChanged(T value) {
            if (data.version > since) {
                observer.onChanged(value);
            }
        }
    }
}
