package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.plugin.TfzChannelPlugin;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.thirdSDK.ThirdPartyNotifier;
import com.ralrirex.mobile.utils.AssetsUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * SDK core: the application, manifest meta-data, developer settings, the game activity, login
 * state, the listener of the connect layer and the activity callbacks.
 */
public class TfzSDK {
    public static final String DEVELOPER_CONFIG = "tfz_developer_config.properties";
    /** Developer setting naming the channel plugin class (a {@link TfzChannelPlugin}). */
    public static final String CHANNEL_PLUGIN = "TFZ_CHANNEL_PLUGIN";

    /**
     * Created when the class loads; getInstance never returns null.
     */
    private static final TfzSDK instance = new TfzSDK();
    /**
     * Returned by getSDKParams when no settings were loaded, so callers need no null check; every
     * key then reads null or false.
     */
    private static final SDKParams EMPTY_PARAMS = new SDKParams(new Properties());

    public Application application;
    public SDKParams developInfo;
    /**
     * Never null: onAppCreate replaces it only with the real bundle or a new empty one. Without
     * meta-data getAppID is 0 and getCurrChannel is "".
     */
    private Bundle metaData = new Bundle();
    private Activity context;
    private final List<Activity> activities = new ArrayList<>();
    private final List<TfzActivityCallbackAdapter> activityCallbacks = new ArrayList<>();
    private TfzSDKListener listener;
    /**
     * Starts as "" rather than null.
     */
    private String sdkUserID = "";
    private String loginSwift = "";
    private boolean login;
    private boolean enterGame;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i("socket service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i("socket service disconnected");
        }
    };

    public static TfzSDK getInstance() {
        return instance;
    }

    /** Called by TfzApplication.onCreate: keeps the application, reads meta-data and settings. */
    public void onAppCreate(Application app) {
        application = app;
        try {
            // If the package is not found, the previous bundle stays in place.
            Bundle data = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            metaData = data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("meta-data: " + e);
        }
        // Cleared first so an empty or unreadable config leaves no settings from an earlier call,
        // and getSDKParams falls back to EMPTY_PARAMS.
        developInfo = null;
        String text = AssetsUtil.getString(app, DEVELOPER_CONFIG);
        if (!TextUtils.isEmpty(text)) {
            try {
                Properties properties = new Properties();
                // A parse error is logged and leaves developInfo null.
                properties.load(new StringReader(text));
                developInfo = new SDKParams(properties);
            } catch (Exception e) {
                LogUtil.e(DEVELOPER_CONFIG + ": " + e);
            }
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public SDKParams getSDKParams() {
        return developInfo == null ? EMPTY_PARAMS : developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public int getAppID() {
        // Bundle.getInt gives 0 when the key is missing or not an int.
        return metaData.getInt("TFZ350_GAME_ID");
    }

    public String getCurrChannel() {
        // Read as Object and turned into text, so a number or a string in the meta-data both work,
        // e.g. 12 gives "12".
        Object cp = metaData.get("TFZ_CP");
        return cp == null ? "" : cp.toString();
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    /**
     * A second add of the same activity is ignored; the list keeps each one until
     * finishAllActivity.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Activities already finishing are left alone; the list is emptied afterwards either way.
     */
    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void setActivityCallback(TfzActivityCallbackAdapter callback) {
        // Appends only: adding the same callback twice makes it run twice per event, and nothing
        // here removes one.
        activityCallbacks.add(callback);
    }

    private List<TfzActivityCallbackAdapter> callbacks() {
        // Each dispatch loops over this copy, so a callback that registers another mid-event
        // causes no ConcurrentModificationException; the new one sees the next event.
        return new ArrayList<>(activityCallbacks);
    }

    /**
     * One listener; a later call replaces it. Events raised while it is null are dropped.
     */
    public void setSDKListener(TfzSDKListener listener) {
        this.listener = listener;
    }

    public void setLoginSwift(String loginSwift) {
        this.loginSwift = loginSwift;
        LogUtil.i("login_swift " + this.loginSwift);
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isEnterGame() {
        return enterGame;
    }

    public void setEnterGame(boolean enterGame) {
        this.enterGame = enterGame;
    }

    public ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable never runs inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Channel mode: creates the plugin named by the setting TFZ_CHANNEL_PLUGIN and initialises it. */
    public void init(Activity activity) {
        // The class needs a public no-argument constructor. Any failure, including a class that is
        // not a TfzChannelPlugin, is logged and leaves ThreeFiveZeroUser and ThreeFiveZeroPay
        // unchanged.
        String name = getSDKParams().getString(CHANNEL_PLUGIN);
        if (TextUtils.isEmpty(name)) {
            LogUtil.e(CHANNEL_PLUGIN + " is not set in " + DEVELOPER_CONFIG);
            return;
        }
        TfzChannelPlugin plugin;
        try {
            plugin = (TfzChannelPlugin) Class.forName(name).newInstance();
        } catch (Exception e) {
            LogUtil.e("channel plugin " + name + ": " + e);
            return;
        }
        // Both wrappers get the plugin before plugin.init runs, so calls made while it initialises
        // already reach it.
        ThreeFiveZeroUser.getInstance().setPlugin(plugin);
        ThreeFiveZeroPay.getInstance().setPlugin(plugin);
        plugin.init(activity);
    }

    public void onResult(int code, String msg) {
        if (listener != null) listener.onResult(code, msg);
    }

    public void onExitResult(boolean success) {
        if (listener != null) listener.onExitResult(success);
    }

    public void onLogout() {
        // Cleared before the listener hears of it, so isLogin reads false inside onLogout.
        login = false;
        if (listener != null) listener.onLogout();
    }

    public void onAuthResult(TfzToken token) {
        if (listener != null) listener.onAuthResult(token);
    }

    public void onGetOrderResult(String orderJson) {
        // Only logs; the order is not passed on.
        LogUtil.i("order " + orderJson);
    }

    /** Channel login answer: exchanges the channel data for an SDK account. */
    public void onLoginResult(String channelData) {
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().aggregateLogin("", channelData, getCurrChannel()), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String uri, T response) {
                LoginBean bean = (LoginBean) response;
                // Only status 0 with a user counts as success; anything else is logged, and the
                // listener hears nothing.
                if (bean == null || bean.getStatus() != 0 || bean.getUser() == null) {
                    LogUtil.e("channel login failed: " + (bean == null ? "" : bean.getMsg()));
                    return;
                }
                LoginBean.UserBean user = bean.getUser();
                // Timestamp, session and adult state come from the top level of the answer and are
                // copied onto the user before it is saved.
                user.setTimestamp(bean.getTimestamp());
                user.setSession_id(bean.getSession_id());
                user.setAdultVerify(bean.getAdultVerify());
                TfzConnectSDK.getInstance().saveLoginData(user, new LoginResultListener() {
                    @Override
                    public void onLoginSuccess(boolean realNameAuth, boolean bindPhone, TfzToken token) {
                        // The token reaches the listener only from this callback;
                        // ThirdPartyNotifier is called once saveLoginData returns, not from here.
                        onAuthResult(token);
                    }
                });
                ThirdPartyNotifier.onLogin(GsonUtil.getInstance().toJson(user));
            }

            @Override
            public <T> void onFailed(String uri, T response) {
                LogUtil.e("channel login failed: " + response);
            }
        }, LoginBean.class);
    }

    public void onCreate(Bundle savedInstanceState) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onCreate(savedInstanceState);
    }

    public void onStart() {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onStart();
    }

    public void onRestart() {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onRestart();
    }

    public void onResume() {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onResume();
    }

    public void onPause() {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onPause();
    }

    public void onStop() {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onStop();
    }

    public void onDestroy() {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onNewIntent(intent);
    }

    public void attachBaseContext(Context base) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.attachBaseContext(base);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtil is told only once setContext has set a game activity; the callbacks are
        // told in either case.
        if (context != null) {
            PermissionUtil.onRequestPermissionsResult(context, requestCode, permissions);
        }
        for (TfzActivityCallbackAdapter c : callbacks()) c.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void splashOnCreate(Activity activity) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.splashOnCreate(activity);
    }

    public void onSplashNewIntent(Intent intent) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.onSplashNewIntent(intent);
    }

    public void splashOnResume(Activity activity) {
        for (TfzActivityCallbackAdapter c : callbacks()) c.splashOnResume(activity);
    }
}
