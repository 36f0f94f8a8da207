package com.ralrirex.mobile.info;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SPConstantKey;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/** The logged-in user, kept in memory and in SharedPreferences (SPConstantKey.USER_DATA). */
public final class UserInfoHolder {
    /**
     * Static and unsynchronized. SocketConnectTask refreshes it from a worker thread.
     */
    private static LoginBean.UserBean user;

    public static void clear() {
        user = null;
        // Writes "" rather than removing the key, which is the same default refresh reads.
        sp().put(SPConstantKey.USER_DATA, "");
    }

    public static void save(LoginBean.UserBean bean) {
        user = bean;
        sp().put(SPConstantKey.USER_DATA, GsonUtil.getInstance().toJson(bean));
    }

    /** Re-reads the stored user. */
    public static void refresh() {
        // Replaces the held user with the stored one, so changes made without save are lost.
        user = GsonUtil.getInstance().toModel(sp().get(SPConstantKey.USER_DATA, ""), LoginBean.UserBean.class);
    }

    public static LoginBean.UserBean getUser() {
        return user;
    }

    private static SpHelperUtil sp() {
        // TfzSDK's application must be set before any call here.
        return SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
    }
}
