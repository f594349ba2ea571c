/*
 * Gives each feedback screen its lifecycle. onCreate inflates the layout and builds, by
 * reflection, the presenter class named in the screen's @CreatePresenter annotation. It attaches
 * the activity as that presenter's view, then calls init, initData and initEventer in that order.
 * onDestroy dismisses the loading dialog, then detaches the view. A single lazily created,
 * non-cancelable ProgressDialog is reused across getLoadingDialog calls.
 */
package com.tallavel.feedbackproject.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tallavel.feedbackproject.factory.CreatePresenter;
import com.tallavel.feedbackproject.mvp.presenter.BasePresenter;
import com.tallavel.feedbackproject.utils.ToastUtil;

/**
 * Base of the feedback screens: sets the layout, creates the presenter that @CreatePresenter
 * names and attaches this screen as its view, then runs init, initData and initEventer.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {
    protected Context mContext;
    private P presenter;
    private ProgressDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // ToastUtil is set up before init and the later hooks run, so toasts work from the first
        // subclass hook.
        ToastUtil.init(this);
        setContentView(getLayoutContent());
        CreatePresenter annotation = getClass().getAnnotation(CreatePresenter.class);
        try {
            // The annotated class needs an accessible no-argument constructor. A reflective
            // failure is rethrown as IllegalStateException, so the screen never opens without a
            // presenter.
            presenter = (P) annotation.value().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create presenter " + annotation.value(), e);
        }
        // This is an unchecked cast to V, so the subclass must implement the view interface its
        // presenter expects. Otherwise the first presenter call through getView fails with
        // ClassCastException.
        presenter.attachView((V) this);
        init();
        initData();
        initEventer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the presenter loses its view, so a request still in
        // flight cannot leave it showing on a destroyed window.
        hide();
        presenter.detachView();
    }

    protected abstract int getLayoutContent();

    protected abstract void init();

    protected abstract void initData();

    protected abstract void initEventer();

    public P getPresenter() {
        return presenter;
    }

    /** Shows the loading dialog with message. */
    public ProgressDialog getLoadingDialog(String message) {
        // The dialog is created only on the first call. Later calls just replace the message and
        // show the same dialog again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
        return loadingDialog;
    }

    /** Hides the loading dialog. */
    public void hide() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
