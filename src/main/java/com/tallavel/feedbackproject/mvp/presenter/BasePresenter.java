package com.tallavel.feedbackproject.mvp.presenter;

/**
 * A presenter talks to its screen through the view interface V.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
