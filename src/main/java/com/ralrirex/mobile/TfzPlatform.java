/*
 * Gives the game one entry point to the SDK through a lazily created singleton. Most methods
 * forward straight to the TfzConnectSDK singleton, including the activity lifecycle callbacks, so
 * lifecycle events reach the SDK only if the game calls each tfzOn method from the matching
 * activity callback. Login, logout and pay are wrapped in runnables and posted to the activity's
 * UI thread. User name, session id and user id are read only while TfzSDK reports a login, and
 * come back as empty strings otherwise.
 */
package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * 游戏中心
 * 游戏与SDK交互类
 */
public class TfzPlatform {

    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;
    public static int GETORDER_STATU;

    public static final int SCREEN_ORIENTATION_AUTO = 2;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static TfzPlatform mInstance = null;

    private boolean mIsMoreAct = false;

    public static final String TFZ_VERSION = "1.5.5";   /*SDK版本号*/

    private TfzPlatform() {
    }

    public static TfzPlatform getInstance() {
        if (mInstance == null) {
            mInstance = new TfzPlatform();
        }
        return mInstance;
    }

    //返回屏幕方向----横屏
    public int getScreenLand() {
        return SCREEN_ORIENTATION_LANDSCAPE;
    }

    //返回屏幕方向----自动
    public int getScreenAuto() {
        return SCREEN_ORIENTATION_AUTO;
    }

    //返回屏幕方向----竖屏
    public final int getScreenPort() {
        return SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Passes the activity, saved state and result callback straight to the connect SDK's init;
     * nothing is checked or stored here.
     */
    public void tfzInitSDK(Activity activity, Bundle savedInstanceState, TfzSDKCallBack callBack) {
        TfzConnectSDK.getInstance().initSDK(activity, savedInstanceState, callBack);
    }

    public void tfzSetScreenOrientation(int orientation) {
    }

    /**
     * The context is not used; the answer comes only from TfzSDK's own login flag.
     */
    public boolean tfzIsLogined(Context context) {
        return TfzSDK.getInstance().isLogin();
    }

    public String tfzGetAccountName(Context context) {
        // Yields the stored username, or empty when none is stored, but only while TfzSDK reports
        // a login; when logged out it always gives the empty string.
        return TfzSDK.getInstance().isLogin() ? SpHelperUtil.getInstance(context).get("username", "") : "";
    }

    public String tfzGetAccount(Context context) {
        // Always returns the empty string; the stored name comes from tfzGetAccountName.
        return "";
    }

    /**
     * Payment is posted to the UI thread through PayRunnable, so it runs later when called from
     * another thread; any exception while posting is caught and dropped, so the caller never sees
     * an error.
     */
    public void tfzPay(final Activity activity, final TfzPayParams tfzPayParams) {
        try {
            activity.runOnUiThread(new PayRunnable(this, activity, tfzPayParams));
        } catch (Exception e) {
        }
    }

    public void tfzSetOnExitPlatform(ExitListener listener) {
    }

    public void tfzRegister(Context context) {
    }

    public void tfzLogin(final Activity activity) {
        // Returns without logging in when DisplayUtil reports a fast click.
        if (DisplayUtil.isFastClick()) {
            return;
        }

        // Without a network connection nothing is posted and the caller gets no signal, so login
        // only starts when online.
        if (NetUtils.isNetWorkAvailable(activity)) {
            activity.runOnUiThread(new LoginRunnable(this, activity));
        }
    }

    public void tfzLogout(final Activity activity) {
        // A null activity is ignored rather than posting the logout runnable.
        if (activity != null) {
            activity.runOnUiThread(new LogoutRunnable(this, activity));
        }
    }

    public void tfzExit(Activity activity) {
        TfzConnectSDK.getInstance().sdkExit(activity);
    }

    public void tfzEnterPersonalCenter(Activity activity) {
        UserCenterActivity.launch(activity, 0);
    }

    public void twEnterForgetPwdCenter(Context context) {
    }

    /**
     * Sets the static LogUtil.SWITCH, so the flag is shared across the whole process.
     */
    public void tfzIsDebug(boolean debug) {
        LogUtil.SWITCH = debug;
    }

    public void tfzIsMoreActivityMode(boolean isMoreAct) {
        mIsMoreAct = isMoreAct;
    }

    public String tfzGetSessionId(Context context) {
        // Same gating as tfzGetAccountName: the stored session_id, or empty when logged out or
        // none is stored.
        return TfzSDK.getInstance().isLogin() ? SpHelperUtil.getInstance(context).get("session_id", "") : "";
    }

    public String tfzGetUid() {
        // The user id comes from TfzSDK itself rather than stored preferences, and is empty while
        // logged out.
        return TfzSDK.getInstance().isLogin() ? TfzSDK.getInstance().getSDKUserID() : "";
    }

    public void tfzSetRegisterListener(RegisterListener listener) {
    }

    public void tfzPrintVersion() {
        Log.i(LogUtil.TAG, "TFZ SDK " + TFZ_VERSION);
    }

    public static String getVersion() {
        return TFZ_VERSION;
    }

    /**
     * Each lifecycle method passes its argument unchanged to the same-named connect SDK method; a
     * few log a marker through LogUtil first.
     */
    public void tfzOnCreate(Bundle bundle) {
        TfzConnectSDK.getInstance().onCreate(bundle);
    }

    //闪屏初始
    public void tfzSplashOnCreate(Activity activity) {
        TfzConnectSDK.getInstance().splashOnCreate(activity);
    }

    //闪屏界面handleIntent
    public void tfzSplashNewIntent(Intent intent) {
        TfzConnectSDK.getInstance().onSplashNewIntent(intent);
    }

    //闪屏界面onResume
    public void tfzSplashOnResume(Activity activity) {
        TfzConnectSDK.getInstance().splashOnResume(activity);
    }

    //生命周期里的start
    public void tfzOnStart() {
        TfzConnectSDK.getInstance().onStart();
    }

    public void tfzOnPause() {
        TfzConnectSDK.getInstance().onPause();
    }

    public void tfzOnResume() {
        LogUtil.i("onResume");
        TfzConnectSDK.getInstance().onResume();
    }

    /**
     * Android calls attachBaseContext before onCreate, so this forwarder runs first among the
     * lifecycle hooks.
     */
    public void tfzattachBaseContext(Context baseContext) {
        TfzConnectSDK.getInstance().attachBaseContext(baseContext);
    }

    //生命周期里的handleIntent
    public void tfzOnNewIntent(Intent intent) {
        LogUtil.i("tfzOnNewIntent");
        TfzConnectSDK.getInstance().onNewIntent(intent);
    }

    public void tfzOnStop() {
        LogUtil.i("tfzOnStop");
        TfzConnectSDK.getInstance().onStop();
    }

    public void tfzOnDestroy() {
        LogUtil.i("tfzOnDestroy");
        TfzConnectSDK.getInstance().onDestroy();

    }

    public void tfzOnRestart() {
        TfzConnectSDK.getInstance().onRestart();
    }

    public void tfzOnConfigurationChanged(Configuration newConfig) {
        TfzConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void tfzOnSaveInstanceState(Bundle outState) {
        TfzConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes are logged before forwarding, so results reaching the SDK can be traced in
        // the log.
        LogUtil.i("tfzOnActivityResult " + requestCode + " " + resultCode);
        TfzConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void tfzOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("tfzOnRequestPermissionsResult " + requestCode);
        TfzConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //角色信息上报
    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData tfzUserExtraData) {
        TfzConnectSDK.getInstance().submitExtendData(activity, tfzUserExtraData);
    }

    public String tfzGetPlatformType(Activity activity) {
        return "";
    }

    //实名制接口

    public void tfzOpenRealNamePop() {
        // Both real-name entries forward to the connect SDK and keep no state in this class.
        TfzConnectSDK.getInstance().onOpenRealNamePop();
    }

    public void setRealNameListener(TfzSDKRealNameListener listener) {
        TfzConnectSDK.getInstance().setRealNameListener(listener);
    }
   //实名制接口---END

}
