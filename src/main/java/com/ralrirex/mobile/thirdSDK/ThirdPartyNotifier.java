package com.ralrirex.mobile.thirdSDK;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.stats.analytics.AnalyticsTracker;
import com.ralrirex.mobile.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Hands SDK events on to the ad proxies present in the app and to AnalyticsTracker, which it starts. */
public final class ThirdPartyNotifier {
    /**
     * Proxies are loaded by name, so the app builds without them; an absent class is just skipped.
     */
    private static final String[] PROXY_CLASSES = {"com.ralrirex.toutiao.ToutiaoProxy"};
    private static final List<ADProxyAdapter> proxies = new ArrayList<>();

    public static synchronized void initialize() {
        // A non-empty list means the proxies were already loaded by an earlier call.
        if (proxies.isEmpty()) {
            for (String name : PROXY_CLASSES) {
                try {
                    proxies.add((ADProxyAdapter) Class.forName(name).newInstance());
                } catch (Exception e) {
                    LogUtil.i("no ad proxy " + name);
                }
            }
            AnalyticsTracker.registerActivityCallback();
        }
    }

    public static void onConfigLoaded() {
        // Proxies learn of the loaded config before the tracker is started with the application.
        for (ADProxyAdapter proxy : proxies) proxy.initComplete();
        AnalyticsTracker.init(TfzSDK.getInstance().getApplication());
    }

    /** userJson is a UserBean, already saved by saveLoginData (so TfzSDK holds its uid); the proxies read login JSON of the form {"user": {...}}. */
    public static void onLogin(String userJson) {
        String loginJson = "{\"user\":" + userJson + "}";
        for (ADProxyAdapter proxy : proxies) proxy.onLogin(loginJson);
        AnalyticsTracker.setUserUniqueId(TfzSDK.getInstance().getSDKUserID());
    }

    public static void onExtraData(String dataType, String json) {
        // dataType must not be null, since it is trimmed before the proxies see it.
        for (ADProxyAdapter proxy : proxies) proxy.onExtraData(dataType.trim(), json);
    }

    public static void onPause() {
        for (ADProxyAdapter proxy : proxies) proxy.onPause();
    }

    public static void onResume() {
        for (ADProxyAdapter proxy : proxies) proxy.onResume();
    }

    /** The channel callback was switched on: the proxies read it again. */
    public static void notifyLoginReset() {
        for (ADProxyAdapter proxy : proxies) proxy.initComplete();
    }

    public static void notifyLogin(String uid, String type) {
        String loginJson;
        try {
            // Builds {"user":{"uid":...}}, the same shape onLogin passes; if building fails, the
            // proxies get an empty string.
            loginJson = new JSONObject().put("user", new JSONObject().put("uid", uid)).toString();
        } catch (JSONException e) {
            loginJson = "";
        }
        // Each proxy sees the registration before the login.
        for (ADProxyAdapter proxy : proxies) {
            proxy.onRegister(uid, type, true);
            proxy.onLogin(loginJson);
        }
        AnalyticsTracker.setUserUniqueId(uid);
    }

    /** Only paid orders reach the proxies and the tracker. */
    public static void notifyPay(String orderId, float amount, boolean success, boolean firstPay) {
        if (!success) {
            LogUtil.i("unpaid order " + orderId);
            return;
        }
        // The tracker takes whole units: an amount of 6.99 reaches it as 6.
        AnalyticsTracker.setPurchase(true, firstPay, (int) amount);
        for (ADProxyAdapter proxy : proxies) proxy.onPay(orderId, amount, true, firstPay);
    }

    public static void notifyOrder(String message) {
        for (ADProxyAdapter proxy : proxies) proxy.setRechargeNum(message);
    }
}
