package com.tallavel.feedbackproject.mvp.view;

/**
 * What the feedback presenter asks of its screen.
 */
public interface MainView {
    void feedbackSuccess();

    void feedBackFail(String error);

    void showDislog();

    void finishAcrivity();

    void setData(int backPic, int backGoundPic, int qqPic, int emailPic, int submitColor, int titleColor, int remindTextColor, int sumbitTextColor, int qqeamilTextColor, int contactUsTextColor);
}
