/*
 * Feedback screen that binds its views, lets the presenter created by the CreatePresenter
 * annotation fill in images and colours, and hands the typed feedback and phone number to that
 * presenter on click. The presenter reports back through the MainView methods: showDialog before
 * work, then feedbackSuccess or feedBackFail, and finishActivity to close. setData writes to the
 * views looked up in init, so those lookups must have run before the presenter calls it.
 */
package com.tallavel.feedbackproject;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavel.feedbackproject.R;
import com.tallavel.feedbackproject.base.BaseActivity;
import com.tallavel.feedbackproject.factory.CreatePresenter;
import com.tallavel.feedbackproject.mvp.presenter.MainPresenter;
import com.tallavel.feedbackproject.mvp.view.MainView;
import com.tallavel.feedbackproject.utils.LogUtils;
import com.tallavel.feedbackproject.utils.ToastUtil;

@CreatePresenter(MainPresenter.class)
public class FeedBackActivity extends BaseActivity<MainView, MainPresenter> implements MainView {

    private EditText feed_back_input;
    private EditText phone_input;
    private ImageView back_iv;
    private ImageView back_ground_iv;
    private ImageView qq_iv;
    private ImageView email_iv;
    private Button sumbit_bt;
    private TextView title_tv;
    private TextView remind_tv;
    private TextView qq_tv;
    private TextView email_tv;
    private TextView contact_us_tv;

    @Override
    protected int getLayoutContent() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void init() {
        // The action bar is null when the theme provides none, so it is hidden only if it exists.
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        feed_back_input = findViewById(R.id.feed_back_input);
        phone_input = findViewById(R.id.phone_input);
        back_iv = findViewById(R.id.back_iv);
        back_ground_iv = findViewById(R.id.back_ground_iv);
        qq_iv = findViewById(R.id.qq_iv);
        email_iv = findViewById(R.id.email_iv);
        sumbit_bt = findViewById(R.id.sumbit_bt);
        title_tv = findViewById(R.id.title_tv);
        remind_tv = findViewById(R.id.remind_tv);
        qq_tv = findViewById(R.id.qq_tv);
        email_tv = findViewById(R.id.email_tv);
        contact_us_tv = findViewById(R.id.contact_us_tv);
    }

    @Override
    protected void initData() {
        // Presenter supplies the screen's resources, which come back through setData.
        getPresenter().initData();
    }

    @Override
    protected void initEventer() {

    }

    /**
     * Both fields are read as text at click time and sent with the clicked view, so the presenter
     * decides from the view what action to take.
     */
    public void onClick(View view) {
        getPresenter().onClick(view, feed_back_input.getText().toString(), phone_input.getText().toString());
    }

    @Override
    public void feedbackSuccess() {
        ToastUtil.showToast(getString(R.string.thanks_feedback));
        // hide() is called on both outcomes, pairing with the loading dialog opened in showDialog.
        hide();
    }

    @Override
    public void feedBackFail(String error) {
        // Logged before the dialog is hidden, then the same message is shown to the user.
        LogUtils.e("error-->", error);
        hide();
        ToastUtil.showToast(error);
    }

    @Override
    public void showDialog() {
        getLoadingDialog(getString(R.string.loading));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setData(int backPic, int backgroundPic, int qqPic, int emailPic, int submitColor, int titleColor, int remindTextColor, int submitTextColor, int qqEmailTextColor, int contactUsTextColor) {
        back_iv.setImageResource(backPic);
        back_ground_iv.setImageResource(backgroundPic);
        qq_iv.setImageResource(qqPic);
        email_iv.setImageResource(emailPic);
        // Passed to setBackgroundResource, so submitColor may name either a colour or a drawable
        // resource.
        sumbit_bt.setBackgroundResource(submitColor);
        title_tv.setTextColor(ContextCompat.getColor(mContext, titleColor));
        remind_tv.setTextColor(ContextCompat.getColor(mContext, remindTextColor));
        sumbit_bt.setTextColor(ContextCompat.getColor(mContext, submitTextColor));
        // The QQ and email labels share one colour id.
        qq_tv.setTextColor(ContextCompat.getColor(mContext, qqEmailTextColor));
        email_tv.setTextColor(ContextCompat.getColor(mContext, qqEmailTextColor));
        contact_us_tv.setTextColor(ContextCompat.getColor(mContext, contactUsTextColor));
    }


}
