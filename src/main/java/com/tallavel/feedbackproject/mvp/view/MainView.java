/*
 * Callbacks the feedback presenter makes on its screen: submit result, loading dialog, closing,
 * and the resource ids that theme the page.
 */
package com.tallavel.feedbackproject.mvp.view;

/**
 * What the feedback presenter asks of its screen.
 */
public interface MainView {
    void feedbackSuccess();

    void feedBackFail(String error);

    void showDialog();

    void finishActivity();

    void setData(int backPic, int backgroundPic, int qqPic, int emailPic, int submitColor, int titleColor, int remindTextColor, int submitTextColor, int qqEmailTextColor, int contactUsTextColor);
}
