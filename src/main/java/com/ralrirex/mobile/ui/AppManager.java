package com.ralrirex.mobile.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.floatmenu.FloatMenu;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own screens in own-account mode: login page, user center pages, float menu, logout
 * and the own pay panel.
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    /** The SDK pages (LoginActivity, UserCenterActivity) that are open now. */
    private static final List<Activity> openPages = new ArrayList<>();
    /**
     * A different application gets its own registration and starts from an empty list.
     */
    private static Application trackedApplication;
    private static FloatMenu floatMenu;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public static void showLoginPanel() {
        // Tracking starts before the page opens, so that page's creation is recorded.
        trackPages();
        LoginActivity.start(TfzSDK.getInstance().getContext());
    }

    public void showLogin() {
        showLoginPanel();
    }

    /** Shows the float menu on the game activity when the server config "buoy" is "1". */
    public static void showUserCenter() {
        Activity activity = TfzSDK.getInstance().getContext();
        // With no activity, or with "buoy" unset or any value but "1", no menu is shown.
        if (activity != null && "1".equals(SpHelperUtil.getInstance(activity).get("buoy", ""))) {
            floatMenu = FloatMenu.getInstance(activity);
            floatMenu.show();
        }
    }

    public static void updateAfterLogin() {
        showUserCenter();
    }

    public void hideFloatView() {
        // Stays null until showUserCenter has shown the menu once.
        if (floatMenu != null) {
            floatMenu.hide();
        }
    }

    /** page indexes the user center tabs: 0 account, 1 gift, 2 service, 3 share, 4 red bag, 5 strategy. */
    public static void openPage(int page) {
        trackPages();
        UserCenterActivity.launch(TfzSDK.getInstance().getContext(), page);
    }

    public static void closeAll() {
        trackPages();
        // Iterates over a copy, so changes made to openPages by the lifecycle callbacks cannot
        // disturb the loop.
        for (Activity page : new ArrayList<>(openPages)) {
            page.finish();
        }
        // Cleared at once rather than waiting for each page's onActivityDestroyed.
        openPages.clear();
    }

    public static void resetState() {
        closeAll();
    }

    public static void onLoginCompleted() {
        closeAll();
    }

    public static void showLogoutPanel() {
        getInstance().logout();
    }

    /** Ends the own-account session and tells the game. */
    public void logout() {
        hideFloatView();
        // Automatic login is switched off before the game hears of the logout.
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("next_auto_login", false);
        TfzSDK.getInstance().setLogin(false);
        TfzSDK.getInstance().onLogout();
    }

    /**
     * Creates an order on the server and opens the cashier page it answers with; the pay result
     * arrives through PayResultWebSocketService.
     */
    public static void showPayPanel(final TfzPayParams params) {
        final Activity activity = TfzSDK.getInstance().getContext();
        // Empty when no username was saved.
        String username = SpHelperUtil.getInstance(activity).get("username", "");
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().pay(username, params.getPrice(),
                params.getExtension(), params.getServerId(), params.getRoleName(), params.getProductName(),
                params.getRoleId()), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String uri, T response) {
                try {
                    JSONObject json = new JSONObject((String) response);
                    // Status 0 means the order was created; a missing status reads as -1, a
                    // failure.
                    if (json.optInt("status", -1) == 0) {
                        String orderId = json.optString("order_id").trim();
                        // The order id is stored on params and in preferences before the cashier
                        // page opens.
                        params.setOrderID(orderId);
                        SpHelperUtil.getInstance(activity).put("order_id", orderId);
                        // The cashier page opens through ACTION_VIEW; the web socket service
                        // starts after it to wait for the result.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("pay_url"))));
                        PayResultWebSocketService.launchService(activity);
                    } else {
                        ToastUtil.showToast(activity, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // An answer that is not JSON is only logged; the user sees no message.
                    LogUtil.e("pay answer is not JSON: " + e.getMessage());
                }
            }

            @Override
            public <T> void onFailed(String uri, T response) {
                ToastUtil.showToast(activity, String.valueOf(response));
            }
        }, null);
    }

    /** Keeps openPages up to date for the current application (registered once per application). */
    private static void trackPages() {
        Application application = TfzSDK.getInstance().getApplication();
        // Registers once per application; without an application nothing is tracked.
        if (application == null || application == trackedApplication) {
            return;
        }
        trackedApplication = application;
        // Pages recorded for an earlier application are dropped.
        openPages.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the SDK's own pages are recorded.
                if (activity instanceof LoginActivity || activity instanceof UserCenterActivity) {
                    openPages.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openPages.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
