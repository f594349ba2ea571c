/*
 * Reads the stored user through UserUtil and turns it into observable sign-in and membership state
 * for the mine tab. The three text fields start with the same values the signed-out branch of
 * loadUserInfo writes. For a signed-in user only isLogin and isVip change here, while the user
 * object goes out on the "userInfo" bus channel.
 */
package com.velvotor.videoparsemusic.viewmodel;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.xinqidian.adcommon.base.BaseViewModel;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.login.UserModel;
import com.xinqidian.adcommon.login.UserUtil;
import com.xinqidian.adcommon.util.SpUtils;

/**
 * The mine tab: who is signed in and their membership.
 */
public class MineViewModel extends BaseViewModel {
    public final ObservableBoolean isLogin = new ObservableBoolean();
    public final ObservableBoolean isVip = new ObservableBoolean();
    /**
     * These defaults equal the signed-out values, so the tab shows the signed-out state before the
     * first loadUserInfo call.
     */
    public final ObservableField<String> userName = new ObservableField<>("未登录");
    public final ObservableField<String> vipButtonText = new ObservableField<>("立即开通");
    public final ObservableField<String> expireTime = new ObservableField<>("");

    public MineViewModel(@NonNull Application application) {
        super(application);
    }

    /** Shows the signed-out state, or hands the signed-in user to the tab ("userInfo"). */
    public void loadUserInfo() {
        UserModel.DataBean user = UserUtil.getUserInfo();
        isLogin.set(user != null);
        // Resetting all four display fields clears a previous user's name, button text and expiry
        // after a sign-out.
        if (user == null) {
            userName.set("未登录");
            isVip.set(false);
            vipButtonText.set("立即开通");
            expireTime.set("");
        } else {
            // Membership comes from the stored flag in SpUtils, not from the user object.
            isVip.set(SpUtils.isVip());
            LiveDataBus.get().with("userInfo", UserModel.DataBean.class).setValue(user);
        }
    }
}
