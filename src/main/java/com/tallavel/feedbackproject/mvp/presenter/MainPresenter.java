/*
 * Backs the feedback form. initData pushes the drawables and colours that theme the page. onClick
 * either closes the screen or checks and submits the text, and send posts a JSON body from a new
 * thread. The outcome returns through a Handler on the main looper, where the view is checked for
 * null first, because the screen may have detached while the request ran. Blank text is rejected
 * before any dialog or network work starts.
 */
package com.tallavel.feedbackproject.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.tallavel.feedbackproject.R;
import com.tallavel.feedbackproject.mvp.view.MainView;
import com.xinqidian.adcommon.config.AppConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The feedback form: themes the page and sends what the user wrote to the feedback service.
 */
public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Bound to the main looper, so view callbacks run on the UI thread even though send posts from
     * a worker thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public void initData() {
        // The argument order must match MainView.setData's parameter order exactly, because all
        // ten are plain ints and a swap still compiles.
        getView().setData(R.drawable.feedback_back, R.drawable.feedback_background, R.drawable.feedback_qq,
                R.drawable.feedback_email, R.drawable.feedback_submit, R.color.feedback_title,
                R.color.feedback_remind, R.color.white, R.color.feedback_contact, R.color.feedback_title);
    }

    public void onClick(View view, String content, String phone) {
        if (view.getId() == R.id.back_iv) {
            getView().finishActivity();
        } else if (view.getId() == R.id.sumbit_bt) {
            // trim makes text of only spaces count as empty; content itself must not be null.
            if (TextUtils.isEmpty(content.trim())) {
                getView().feedBackFail("请输入反馈内容");
                return;
            }
            getView().showDialog();
            // The app's own package name is sent as the package field alongside the text and
            // phone.
            send(content, phone, view.getContext().getPackageName());
        }
    }

    /** Posts the feedback as JSON off the main thread and answers the view on it. */
    private void send(final String content, final String phone, final String packageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    JsonObject body = new JsonObject();
                    body.addProperty("content", content);
                    body.addProperty("phone", phone);
                    body.addProperty("package", packageName);
                    // The endpoint is AppConfig.SERVICE_URL with "feedback" appended directly, so
                    // the configured URL needs a trailing slash for the path to form correctly.
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.SERVICE_URL + "feedback").openConnection();
                    // Five-second limits on connecting and on reading bound how long the thread
                    // waits before the catch below reports a network error.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // Only status 200 counts as success. Any other status, such as 201 or 500,
                    // becomes an error text that carries that code.
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    error = code == HttpURLConnection.HTTP_OK ? null : "提交失败(" + code + ")";
                } catch (Exception e) {
                    // Any exception, from opening the URL to reading the status, maps to one
                    // generic network-error message.
                    error = "网络异常,请稍后重试";
                }
                // Copied into a final local so the inner Runnable can capture it.
                final String result = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is null once detachView has run, so a reply arriving after the
                        // screen closed is dropped.
                        if (getView() == null) {
                            return;
                        }
                        if (result == null) {
                            getView().feedbackSuccess();
                        } else {
                            getView().feedBackFail(result);
                        }
                    }
                });
            }
        }).start();
    }
}
