/*
 * Stand-in for the maker's common library (com.xinqidian.adcommon): the sign-in state. The sign-in
 * and billing services are not rebuilt: the user is signed out and unpaid until a caller of
 * login (only tests do) signs one in.
 */
package com.xinqidian.adcommon.login;

import com.google.gson.Gson;
import com.xinqidian.adcommon.bus.LiveDataBus;
import com.xinqidian.adcommon.util.SpUtils;

public final class UserUtil {
    private static final String KEY_USER = "userInfo";

    private UserUtil() {
    }

    public static void login(UserModel.DataBean user) {
        SpUtils.put(KEY_USER, new Gson().toJson(user));
        SpUtils.put(SpUtils.KEY_LOGIN, true);
        LiveDataBus.get().with("loginChanged", Boolean.class).postValue(true);
        LiveDataBus.get().with("userInfo", UserModel.DataBean.class).postValue(user);
    }

    /** A member: level 4 (for ever), or levels 1 to 3 until their expiry date has passed. */
    public static boolean isMember(UserModel.DataBean user) {
        return user != null && (user.getUserLevel() == 4
                || user.getUserLevel() > 0 && user.getExpireDate() > System.currentTimeMillis());
    }

    /** The signed-in user, or null when signed out. */
    public static UserModel.DataBean getUserInfo() {
        if (!SpUtils.isLogin()) {
            return null;
        }
        return new Gson().fromJson((String) SpUtils.get(KEY_USER, ""), UserModel.DataBean.class);
    }

    /** Removes the account from this device: signed out, no membership. */
    public static void UserClean() {
        SpUtils.put(KEY_USER, "");
        SpUtils.put(SpUtils.KEY_LOGIN, false);
        LiveDataBus.get().with("loginChanged", Boolean.class).postValue(false);
    }
}
