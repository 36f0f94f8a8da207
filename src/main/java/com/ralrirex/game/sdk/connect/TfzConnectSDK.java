/*
 * Connects the game to the SDK. initSDK asks for phone-state and storage permissions and then runs
 * init whether or not they were granted. init stores the activity and the game's TfzSDKCallBack,
 * posts the config and device-activation requests, and registers a listener that turns TfzSDK
 * results into calls on that callback. The config reply fixes loginSwift. With "1", login, pay and
 * logout use panels shown through AppManager. With "0", login, logout, exit and role data go to
 * ThreeFiveZeroUser. With any value but "1", pay goes through a server order request. "-1" means
 * no config has loaded. State is shared through SpHelperUtil preferences (base URL, config values,
 * login data, pay totals) and through static fields here, in URLConstant and in TfzPlatform. The
 * lifecycle methods near the end forward to TfzSDK, and onPause and onResume also notify
 * ThirdPartyNotifier.
 */
package com.ralrirex.game.sdk.connect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrirex.game.sdk.LoginResultListener;
import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.crashlog.CrashLogManager;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.version.AppVersionInfo;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.mobile.info.UserInfoHolder;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.thirdSDK.ThirdPartyNotifier;
import com.ralrirex.mobile.ui.AppManager;
import com.ralrirex.mobile.ui.update.ApkUpdateStarter;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.dialog.TfzExitDialogFragment;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TfzConnectSDK implements IHttpCallBack {

    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    private static TfzConnectSDK mInstance;

    /**
     * Set by sdkLogin when no config has loaded yet. initConfig then calls sdkLogin once and
     * clears it.
     */
    private boolean autoLogin;
    /**
     * The activity given to init, used for toasts, dialogs and preferences.
     * AggregationOrderCallBack also reads it directly.
     */
    Activity mContext;
    /**
     * Preferences on the application context. It is assigned in init and again in initConfig, and
     * the "1" branch of sdkLogin and saveLoginData read it.
     */
    private SpHelperUtil spHelperUtil;
    /**
     * Static so the listener and LogoutResultRunnable can reach it. It is set in init, so it is
     * null until init has run.
     */
    static TfzSDKCallBack mSDKCallBack;
    /**
     * Stays "-1" until a config reply arrives and goes back to "-1" after each config failure.
     * After a reply it holds the server's login_swift, or "1" when that value is empty or "null",
     * when there is no current channel, or when "1" was stored earlier.
     */
    private String loginSwift = "-1";
    private TfzPayParams payParams;
    private TfzExitDialogFragment tfzExitDialogFragment;
    private Dialog dialog;
    private int payErrCount;
    /**
     * Count of consecutive config failures, persisted as config_err_count so it carries across
     * launches. onFailed switches to the backup URL on the third failure.
     */
    private int errCount;
    /**
     * Set by setRealNameListener. saveLoginData and onOpenRealNamePop tell it about verification,
     * and onOpenRealNamePop passes it to a new TfzRealNamePop.
     */
    public static TfzSDKRealNameListener mRealNameListener;

    public static TfzConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TfzConnectSDK();
        }
        return mInstance;
    }

    public static TfzSDKCallBack getmSDKCallBack() {
        return mSDKCallBack;
    }

    /**
     * Registered with TfzSDK by setCallBackListener. It maps TfzSDK results onto the game's
     * TfzSDKCallBack, so mSDKCallBack must already be set when results arrive.
     */
    TfzSDKListener listener = new TfzSDKListener() {
        @Override
        public void onInitResult(TfzInitResult result) {
        }

        @Override
        public void onResult(int code, String msg) {

            // Code 1 reports init. Codes 10, 11, 33 and 48 are passed through unchanged as pay
            // results, and 8 as a logout result. Any other code is ignored.
            switch (code) {
                case 1:
                    mSDKCallBack.onInitResult(1);

                    LogUtil.i("onResult:init success");
                    break;
                case 10:
                case 11:
                case 33:
                case 48:
                    mSDKCallBack.onPayResult(code);
                    break;
                case 8:
                    mSDKCallBack.onLogoutResult(code);
                    break;
            }

        }

        @Override
        public void onLogout() {
            if (mContext != null) {
                // With a known activity the game's logout handler runs on the UI thread. Without
                // one it is called on the current thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("logout sdk inner");
                        mSDKCallBack.onLogoutResult(8);

                    }
                });
            } else {
                mSDKCallBack.onLogoutResult(8);
            }
        }

        @Override
        public void onExitResult(boolean success) {
            // onExit is reported before the process ends, because nothing after System.exit(0)
            // runs. A false result reports onExit and keeps the app running.
            mSDKCallBack.onExit();
            if (success) {
                TfzSDK.getInstance().finishAllActivity();
                System.exit(0);
            }
        }

        @Override
        public void onAuthResult(TfzToken token) {
            // A failed token is only logged, and the game receives no login callback for it.
            if (token.isSuc()) {
                mSDKCallBack.onLoginResult(token);
            } else {
                LogUtil.i("get Token fail !");
            }
        }

        @Override
        public void onPayResult(TfzPayResult result) {

        }

    };

    //initialization
    public void initSDK(final Activity context, final Bundle savedInstanceState, final TfzSDKCallBack callBack) {

        LogUtil.i("initSDK");
        TfzSDK.getInstance().setContext(context);

        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Request code 1. Both outcomes call init, so a denied permission does not stop start-up.
        PermissionUtil.requestPermissions(context, 1, permissions, new PermissionUtil.PermissionResultListener() {
            @Override
            public void onPermissionGranted() {
                LogUtil.i("initSDK onPermissionGranted");
                init(context, savedInstanceState, callBack);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                LogUtil.i("initSDK onPermissionDenied");
                init(context, savedInstanceState, callBack);
            }
        });

    }

    final void init(Activity context, Bundle savedInstanceState, TfzSDKCallBack callBack) {
        this.mContext = context;

        // These two checks only warn with a toast. init continues even when the application or the
        // developer info is missing.
        if (TfzSDK.getInstance().application == null) {
            ToastUtil.showToast(context, ResUtil.getStringId(context, "tfz_str_access_method_prompt0"));
        }

        if (TfzSDK.getInstance().developInfo == null) {
            ToastUtil.showToast(context, ResUtil.getStringId(context, "tfz_str_access_method_prompt1"));
        }
        TfzSDK.getInstance().setContext(mContext);
        mSDKCallBack = callBack;
        setCallBackListener(context);
        // This URL is saved by initConfig after a successful config, or by onFailed after
        // switching to the backup. Reusing it makes the first request go to the domain last
        // chosen.
        String base_url = SpHelperUtil.getInstance(context).get("base_url", "");
        // last success url init
        if (!TextUtils.isEmpty(base_url)) {
            URLConstant.url = base_url;
        }
        // After three failed config requests the backup domain is used
        getConfigApi();
        /*Activation equipment*/
        if (!SpHelperUtil.getInstance(mContext).get("device_active", false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Android 10 (API 29) activation is posted here, and from 10 upward by
            // oaidActive, so each init posts at most one of them. device_active is stored only
            // when the server answers status 0, so activation is posted again on every init until
            // then.
            HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().device_active(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")), this, CommonBean.class);
        }
        oaidActive();

        TfzPlatform.getInstance().tfzOnCreate(savedInstanceState);
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        TfzSDK.getInstance().addActivity(context);
        // Restores the persisted failure count, so the backup switch in onFailed counts failures
        // across launches.
        errCount = SpHelperUtil.getInstance(mContext).get("config_err_count", 0);

        ThirdPartyNotifier.initialize();
    }

    /**
     * Uses the saved base URL when there is one. Otherwise it switches to BACKUP_URL only if
     * DEFAULT_URL is in the stored list of failed domains.
     */
    private void initDomain() {

        String base_url = SpHelperUtil.getInstance(mContext).get("base_url", "");

        if (!TextUtils.isEmpty(base_url)) {
            URLConstant.url = base_url;
        } else {
            if (SpHelperUtil.getInstance(mContext).getFailDomain().contains(URLConstant.DEFAULT_URL)) {
                URLConstant.url = URLConstant.BACKUP_URL;
            }
        }
    }

    private void setCallBackListener(Activity activity) {
        // Only the field listener is registered; a second call replaces it with the same object.
        TfzSDK.getInstance().setSDKListener(listener);
    }


    @Override
    public <T> void onSuccess(String uri, T response) {

        // Dispatches on the request URI. Every handled case except some CONFIG_URI paths falls
        // through to dismissLoading at the end.
        switch (uri) {
            case ReqMsgUtil.CONFIG_URI: {
                // Any config reply resets the persisted failure count, even before the body is
                // checked.
                SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                if (response instanceof ConfigBean) {
                    ConfigBean bean = (ConfigBean) response;
                    // When the config object is missing, loginSwift is left unchanged and
                    // initConfig is skipped.
                    if (bean != null && bean.getConfig() != null) {
                        ConfigBean.Config config = bean.getConfig();
                        loginSwift = config.getLogin_swift();

                        // Example: login_swift "0" with a current channel and no stored "1" stays
                        // "0". An empty value, "null", no current channel, or a "1" stored by an
                        // earlier initConfig each give "1".
                        if (TextUtils.isEmpty(loginSwift) || loginSwift.equals("null")) {
                            loginSwift = "1";
                        }

                        if (TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {
                            loginSwift = "1";
                        } else {
                            // Once "1" has been stored, later config replies cannot move this
                            // install back to "0".
                            String logSwift = SpHelperUtil.getInstance(mContext).get("login_swift", "");
                            if (!TextUtils.isEmpty(logSwift)) {
                                if (logSwift.equals("1")) {
                                    loginSwift = "1";
                                }
                            }
                        }

                        String updateContent = config.getUpdateContent();
                        String updateImei = config.getUpdateImei();
                        String updateUrl = config.getUpdateUrl();

                        String update_switch = config.getUpdateSwitch();
                        // "-1" offers an optional update dialog: update starts the download
                        // without initConfig, and cancel runs initConfig. "1" starts a forced
                        // update and skips initConfig only when the download was started. "0" and
                        // any other value run initConfig.
                        switch (update_switch) {
                            case "-1":
                                String title = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_title"));
                                String positiveText = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update"));
                                String negativeText = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_cancel"));
                                BaseDialogUtils.UpdateDialog(mContext, title, updateContent
                                        , positiveText, negativeText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Passes isForce true and isSilent false to updateApk,
                                        // while the forced "1" case passes false and true.
                                        updateApk(updateImei, updateUrl, updateContent, true, false);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        initConfig(config);
                                    }
                                });
                                dismissLoading();
                                return;
                            case "1": //Coerced update
                                // updateApk returns false when this device is not targeted. The
                                // break then leads to initConfig below, so a forced update aimed
                                // at other devices does not block start-up.
                                boolean apkUpdateSuc = updateApk(updateImei, updateUrl, updateContent, false, true);
                                if (!apkUpdateSuc) {
                                    break;
                                }
                                dismissLoading();
                                return;
                            case "0":
                                initConfig(config);
                                dismissLoading();
                                return;
                        }
                        initConfig(config);
                    }
                    break;
                }
                return;
            }
            case ReqMsgUtil.DEVICE_ACTIVE_URI: {
                CommonBean commonBean = (CommonBean) response;
                if (commonBean != null) {
                    if (commonBean.getStatus() == 0) {
                        SpHelperUtil.getInstance(mContext).put("device_active", Boolean.TRUE);
                    }
                }
                break;
            }
            case ReqMsgUtil.LOGIN: {
                handleLoginResult(response);
                break;
            }
            case ReqMsgUtil.AGGREGATE_GET_ORDER: {
                // Replies for these URIs only reach dismissLoading below.
                break;
            }
            case ReqMsgUtil.PAY_SWITCH: {
                break;
            }
            case ReqMsgUtil.ENTER_GAME: {
                break;
            }
        }
        dismissLoading();
    }

    /**
     * Needs loginSwift already settled by onSuccess. It stores the config, picks the base URL,
     * starts init either by reporting success directly ("1") or through TfzSDK.init, runs any
     * login deferred by sdkLogin, and finally notifies third parties and uploads crash logs.
     */
    final void initConfig(ConfigBean.Config config) {

        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        // Read back by the next config reply, where a stored "1" keeps loginSwift at "1".
        spHelperUtil.put("login_swift", loginSwift);
        spHelperUtil.put("buoy", config.getBuoy());
        spHelperUtil.put("gm_url", config.getGm_url());
        spHelperUtil.put("gm_qq", config.getGm_qq());
        spHelperUtil.put("gm_phone", config.getGm_phone());
        spHelperUtil.put("game_url", config.getGame_url());
        spHelperUtil.put("native", config.getNative());
        spHelperUtil.put("bind_cellphone", config.getBind_cellphone());
        spHelperUtil.put("notice", config.getNotice());
        spHelperUtil.put("download_url", config.getDownloadUrl());
        spHelperUtil.put("register_method", config.getRegisterMethod());
        spHelperUtil.put("channel_callback", config.getChannelCallback());
        spHelperUtil.put("wechat_mp_img", config.getWechatMpImg());
        spHelperUtil.put("wechat_mp", config.getWechatMp());
        spHelperUtil.put("examining", config.getExamining());
        spHelperUtil.put("user_protocol", config.getUserProtocolUrl());
        spHelperUtil.put("privacy_protocol", config.getPrivacyProtocolUrl());
        spHelperUtil.put("wechat_appid", config.getWechat_appid());
        spHelperUtil.put("force_adult_verify", config.getForceAdultVerify());

        // Empty money and frequency values are stored as "0". isShowBindPhone parses both values,
        // and "0" turns off the amount limit and the daily count limit.
        String bindCellphoneMoney = TextUtils.isEmpty(config.getBindCellphoneMoney()) ? "0" : config.getBindCellphoneMoney();
        spHelperUtil.put("bind_cellphone_money", bindCellphoneMoney);

        String bindCellphoneFrequency = TextUtils.isEmpty(config.getBindCellphoneFrequency()) ? "0" : config.getBindCellphoneFrequency();
        spHelperUtil.put("bind_cellphone_frequency", bindCellphoneFrequency);
        spHelperUtil.put("red_bag_url", TextUtils.isEmpty(config.getRedBagUrl()) ? "" : config.getRedBagUrl());
        spHelperUtil.put("gm_qq_group_key", config.getGm_qq_group_key());
        spHelperUtil.put("kid_online_time", config.getKid_online_time());
        spHelperUtil.put("kid_ban_time", config.getKid_ban_time());
        spHelperUtil.put("strategy_url", TextUtils.isEmpty(config.getGuide_url()) ? "" : config.getGuide_url());

        // Takes the backup app URL plus a trailing slash when the config has one, for example "x"
        // becomes "x/". Otherwise it keeps the current URL. Either way the result is saved as
        // base_url for the next init.
        URLConstant.url= config.getBackup_app_url()==null || config.getBackup_app_url().equals("")?URLConstant.url:config.getBackup_app_url()+"/";
        SpHelperUtil.getInstance(mContext).put("base_url", URLConstant.url);
        // With "1", onResult(1) reaches the listener above and then the game's onInitResult(1).
        // Other modes leave init to TfzSDK.init.
        if (loginSwift.equals("1")) {
            TfzSDK.getInstance().onResult(1, "init success");
        } else {
            TfzSDK.getInstance().init(mContext);
        }
        // autoLogin was set by a sdkLogin call made before any config arrived. The deferred login
        // runs once here and the flag is cleared.
        if (autoLogin) {
            sdkLogin(mContext);
            autoLogin = false;
        }

        TfzSDK.getInstance().setLoginSwift(loginSwift);

        ThirdPartyNotifier.onConfigLoaded();
        CrashLogManager.uploadCrashLogs();
    }


    @Override
    public <T> void onFailed(String uri, T response) {
        switch (uri) {
            case ReqMsgUtil.CONFIG_URI: {

                try {
                    // Back to "-1", so a sdkLogin made during the retry waits for a config again.
                    loginSwift = "-1";
                    errCount++;
                    SpHelperUtil.getInstance(mContext).put("config_err_count", errCount);
                    // Example: failures 1 and 2 retry on the same URL and show a toast. The third
                    // failure (errCount 3) resets the count, saves BACKUP_URL as base_url and
                    // retries without a toast. Every failure posts another config request.
                    if (errCount > 2) {
                        errCount = 0;
                        SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                        URLConstant.url = URLConstant.BACKUP_URL;
                        SpHelperUtil.getInstance(mContext).put("base_url", URLConstant.url);
                        getConfigApi();

                    } else {
                        getConfigApi();
                        ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_fail_reconnection")));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            case ReqMsgUtil.AGGREGATE_GET_ORDER: {
                // Clears the pending-order flag in the same way as the order callbacks in getOrder
                // and AggregationOrderCallBack.
                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                if (!TextUtils.isEmpty((String) response)) {
                    ToastUtil.showToast(mContext, (String) response);
                }
                break;
            }
            case ReqMsgUtil.LOGIN: {
                if (!TextUtils.isEmpty((String) response)) {
                    ToastUtil.showToast(mContext, (String) response);
                }
                // A failed login request sends the player back to the login panel.
                AppManager.resetState();
                AppManager.showLoginPanel();
                break;
            }
        }
        dismissLoading();
    }

    public void sdkLogin(Activity activity) {

        // "-1" fetches the config and leaves the login to initConfig through autoLogin. "0" logs
        // in through ThreeFiveZeroUser. "1" replays the saved credentials when next_auto_login is
        // set, and otherwise shows the login panel.
        switch (loginSwift) {
            case "-1":
                autoLogin = true;
                getConfigApi();
                break;
            case "0": {
                boolean thirdlyUserProtocol = TfzSDK.getInstance().getSDKParams().getBoolean("THIRDLY_USER_PROTOCOL");
                boolean userProtocol = SpHelperUtil.getInstance(activity).get("thirdly_user_protocol", false);
                // The consent dialog appears only when the SDK parameter THIRDLY_USER_PROTOCOL is
                // on and consent is not yet stored. The protocol URLs default to the agreement
                // page under the current base URL when the config gave none.
                if (!userProtocol && thirdlyUserProtocol) {
                    BaseDialogUtils.UserProtocolBuilder
                            (activity,
                                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_protocol", URLConstant.url + "error_page/agreement.html"),
                                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("privacy_protocol", URLConstant.url + "error_page/agreement.html"), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Accepting stores the consent, so later logins skip
                                            // the dialog. Refusing finishes all activities and
                                            // ends the process.
                                            SpHelperUtil.getInstance(activity).put("thirdly_user_protocol", Boolean.TRUE);
                                            ThreeFiveZeroUser.getInstance().login();
                                            dialogInterface.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            TfzSDK.getInstance().finishAllActivity();
                                            System.exit(0);
                                        }
                                    }).show();
                } else {
                    //Third-party mode
                    ThreeFiveZeroUser.getInstance().login();
                }
                break;
            }
            case "1":
                // handleLoginResult clears next_auto_login when the server rejects a login, so
                // rejected credentials are not replayed.
                if (spHelperUtil.get("next_auto_login", false)) {
                    showLoading("tfz_str_logging_in");

                    String last_username = spHelperUtil.get("last_username", "");
                    String last_password = spHelperUtil.get("last_password", "");
                    // The reply reaches onSuccess under LOGIN and is handled by handleLoginResult,
                    // and the loading dialog is dismissed after it.
                    HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().login(
                            last_username, last_password), this, LoginBean.class);
                } else {
                    AppManager.resetState();
                    AppManager.showLoginPanel();
                }
                break;
        }

    }

    /**
     * Two requests in a row. First it asks the pay switch for this price and server. A status-0
     * reply with bool true opens the pay panel. bool false requests an order and handles the reply
     * the same way AggregationOrderCallBack does. A failed switch request or a non-zero status
     * does nothing further.
     */
    private void getOrder(TfzPayParams params) {
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().paySwitch(params.getPrice(), params.getServerId()
        ), new IHttpCallBack() {
            @Override
            public <T> void onFailed(String uri, T response) {

            }

            @Override
            public <T> void onSuccess(String uri, T response) {

                CommonBean commonBean = (CommonBean) response;
                if (commonBean != null) {
                    if (commonBean.getStatus() == 0) {
                        if (commonBean.isBool()) {
                            AppManager.resetState();
                            AppManager.showPayPanel(params);
                        } else {
                            String username = SpHelperUtil.getInstance(mContext).get("username", "");
                            // The price is sent as a string, and the username is the one saved by
                            // saveLoginData. The inner onSuccess casts the reply to String and
                            // parses it with Gson itself.
                            HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().getOrder(username, params.getPrice() + "", params.getExtension(), params.getServerId(), params.getRoleName(), params.getRoleId(), params.getProductName()
                            ), new IHttpCallBack() {
                                @Override
                                public <T> void onSuccess(String uri, T response) {
                                    TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                                    AggregationOrderBean bean = GsonUtil.getInstance().toModel((String) response, AggregationOrderBean.class);
                                    if (bean != null) {
                                        if (bean.getStatus() == 0 || bean.getStatus() == -99) {
                                            params.setOrderID(bean.getOrder_id());
                                            TfzSDK.getInstance().onGetOrderResult((String) response);
                                            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                                                    .put("order_id", bean.getOrder_id().trim());
                                            PayResultWebSocketService.launchService(TfzSDK.getInstance().getContext());
                                            ThreeFiveZeroPay.getInstance().pay(params);
                                        } else {
                                            if (!TextUtils.isEmpty(bean.getMsg())) {
                                                ToastUtil.showToast(mContext, bean.getMsg());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public <T> void onFailed(String uri, T response) {
                                    TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                                    if (!TextUtils.isEmpty((String) response)) {
                                        ToastUtil.showToast(mContext, (String) response);
                                    }
                                }
                            }, null);
                        }
                    }
                }
            }
        }, CommonBean.class);
    }

    public void sdkPay(final Activity activity, final TfzPayParams params) {

        payParams = params;
        // Mode "1" opens the pay panel directly. Other modes reject a tap that
        // DisplayUtil.isFastClick flags. Otherwise they go through getOrder, which the order
        // callbacks follow by setting GETORDER_STATU back to end.
        if (loginSwift.equals("1")) {
            AppManager.resetState();
            AppManager.showPayPanel(params);
        } else {
            if (DisplayUtil.isFastClick()) {
                ToastUtil.showToast(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_ordering_please_do_not_repeat")));
            } else {
                if (TfzPlatform.GETORDER_STATU == TfzPlatform.GETORDER_BEGIN && payErrCount != 0) {
                    payErrCount = payErrCount + 1;
                    if (payErrCount > 2) {
                        payErrCount = 0;
                    }
                    ToastUtil.showToast(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_ordering_please_do_not_repeat")));
                } else {
                    getOrder(params);
                    TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_BEGIN;
                }
            }
        }
    }


    /**
     * Sends the app version and the stored pay_amount and pay_times (both default "0").
     * saveLoginData only ever raises those totals. The reply reaches onSuccess or onFailed under
     * CONFIG_URI.
     */
    public void getConfigApi() {
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().
                config(AppVersionInfo.getInstance().getVersionName(), SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"), SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")), this, ConfigBean.class);
    }

    /**
     * A null bean does nothing. Otherwise it stores the user, works out whether the real-name and
     * bind-phone pops are due, marks the SDK as logged in, and reports a token to
     * loginResultListener and a result to the real-name listener.
     */
    public void saveLoginData(LoginBean.UserBean bean, LoginResultListener loginResultListener) {
        if (bean != null) {
            boolean bindPhone = false;
            boolean realName = false;

            // Bind-phone is due only when the config sets bind_cellphone to "1", the user has no
            // phone and bind_phone is not "1". isShowBindPhone can still turn it off below.
            if (SpHelperUtil.getInstance(mContext).get("bind_cellphone", "").equals("1")) {
                if (TextUtils.isEmpty(bean.getPhone()) && !bean.getBind_phone().equals("1")) {
                    bindPhone = true;
                }
            }

            if (bean.getAdultVerify().equals("1")) { //Display real-name information
                if (TextUtils.isEmpty(bean.getId_card())) {
                    realName = true;
                }
            }
            // Real-name is due when adult verification is "1" and no id card is on file. The flag
            // is stored as is_show_realname_pop.
            SpHelperUtil.getInstance(mContext).put("is_show_realname_pop", realName);
            SpHelperUtil.getInstance(mContext).put("adult_verify", bean.getAdultVerify());
            SpHelperUtil.getInstance(mContext).put("token", bean.getToken());
            SpHelperUtil.getInstance(mContext).put("uid", bean.getUid());
            SpHelperUtil.getInstance(mContext).put("bind_phone", bean.getPhone());
            SpHelperUtil.getInstance(mContext).put("id_card", bean.getId_card());
            SpHelperUtil.getInstance(mContext).put("openid", !TextUtils.isEmpty(bean.getOpenid()));
            SpHelperUtil.getInstance(mContext).put("name", bean.getName());
            SpHelperUtil.getInstance(mContext).put("adult", bean.getAdult());
            SpHelperUtil.getInstance(mContext).put("username", bean.getUsername());
            SpHelperUtil.getInstance(mContext).put("is_bind_phone", (!TextUtils.isEmpty(bean.getPhone()) && bean.getBind_phone().equals("1")));
            SpHelperUtil.getInstance(mContext).put("session_id", bean.getSessionId());
            SpHelperUtil.getInstance(mContext).put("pay_user_amount", bean.getPayAmount());

            UserInfoHolder.clear();
            UserInfoHolder.save(bean);

            // The stored totals only grow. For example, stored pay_amount "30" with a login amount
            // of "50" stores "50", while "20" keeps "30". A non-numeric value throws
            // NumberFormatException, which is printed and skips the rest of this block.
            try {
                float lastAmount = Float.valueOf(bean.getPayAmount());
                float pay_amount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"));
                if (lastAmount > pay_amount) {
                    spHelperUtil.put("pay_amount", bean.getPayAmount());
                }
                float lastTimes = Float.valueOf(bean.getPayTimes());
                float pay_times = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0"));
                if (lastTimes > pay_times) {
                    spHelperUtil.put("pay_times", bean.getPayTimes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The user id is set before isShowBindPhone, which keys its daily counters by
            // getSDKUserID.
            TfzSDK.getInstance().setLogin(true);
            TfzSDK.getInstance().setSdkUserID(bean.getUid());

            if (bindPhone) {
                // If isShowBindPhone throws, bindPhone stays true, so the pop is still reported as
                // due.
                try {
                    bindPhone = isShowBindPhone();
                } catch (Throwable e) {
                    LogUtil.e(CrashLogManager.stackTraceToString(e));
                }
            }
            if (loginResultListener != null) {
                TfzToken token = new TfzToken();
                token.setSuc(true);
                token.setToken(bean.getToken());
                token.setUserID(bean.getUid());
                token.setTimestamp(bean.getTimestamp());
                try {
                    // The token extension is a JSON object holding only the adult flag. A JSON
                    // error is logged and leaves the extension unset.
                    JSONObject jo = new JSONObject();
                    jo.put("adult", bean.getAdult());
                    token.setExtension(jo.toString());
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                loginResultListener.onLoginSuccess(realName, bindPhone, token);
            }

            try {
                // Called with true and the adult flag and uid on every successful login, not only
                // after a verification.
                if (mRealNameListener != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("adult", bean.getAdult());
                    jo.put("uid", bean.getUid());
                    mRealNameListener.onCallBack(true, jo.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Today's local midnight in milliseconds: formatting the current time as yyyy-MM-dd and
     * parsing it back drops the time of day. Adding 86,400,000 ms (24·60·60·1000, which fits in an
     * int) gives the next midnight. A parse error returns 0.
     */
    private long getNextDayTime() {
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = sdf.format(timestamp);
        long time = 0;
        try {
            time = sdf.parse(dateText).getTime();
            time += 24 * 60 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    private void handleLoginResult(Object response) {
        // A reply for a finishing activity is dropped, so no pops or panels open on it.
        // dismissLoading in onSuccess still runs.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        LoginBean loginBean = (LoginBean) response;
        if (loginBean != null) {
            if (loginBean.getStatus() == 0) {
                // saveLoginData reads the timestamp, session and adult-verify values from the user
                // bean, so they are copied in from the outer reply first.
                LoginBean.UserBean bean = loginBean.getUser();
                bean.setTimestamp(loginBean.getTimestamp());
                bean.setSession_id(loginBean.getSession_id());
                bean.setAdultVerify(loginBean.getAdultVerify());
                saveLoginData(bean, new LoginResultListener() {
                    @Override
                    public void onLoginSuccess(boolean realNameAuth, boolean bindPhone, TfzToken token) {
                        // With a context, the game gets the token, the real-name and bind-phone
                        // pops open when due, and the user center is shown. Without one, nothing
                        // is reported or shown.
                        if (TfzSDK.getInstance().getContext() != null) {
                        mSDKCallBack.onLoginResult(token);
                        if (realNameAuth) {
                            new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                        }

                        if (bindPhone) {
                            // Binding mobile phone pop-up
                            new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                            }
                            AppManager.resetState();
                            AppManager.showUserCenter();
                        }
                    }
                });

                try {
                    // A failure to notify third parties is only logged, so it does not affect the
                    // login already saved.
                    ThirdPartyNotifier.onLogin(GsonUtil.getInstance().toJson(bean));
                } catch (Throwable e) {
                    LogUtil.e(e.getMessage());
                }
            } else {
                // A rejected login clears next_auto_login, so sdkLogin stops replaying the saved
                // credentials and shows the login panel instead.
                AppManager.resetState();
                AppManager.showLoginPanel();
                ToastUtil.showToast(mContext, loginBean.getMsg());
                SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("next_auto_login", Boolean.FALSE);
            }
        }
    }


    public void showLoading(String stringName) {
        // stringName is a string resource name resolved through ResUtil. The dialog is kept in the
        // field so dismissLoading can close it.
        dialog = BaseDialogUtils.LoadingDialog(mContext, mContext.getResources().getString(ResUtil.getStringId(mContext, stringName)));
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismissLoading() {
        // Does nothing when there is no loading dialog or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Starts the APK download when updateImei is empty, or when it names this device's IMEI,
     * either alone or in a "|"-separated list. Returns false when the device is not listed or the
     * check throws. Example: "a|b" with IMEI "b" starts the download, IMEI "c" returns false, and
     * "|" alone splits to an empty array and returns false.
     */
    public boolean updateApk(String updateImei, String updateUrl, String updateContent, boolean isForce, boolean isSilent) {
        boolean updateSuc = true;
        if (TextUtils.isEmpty(updateImei)) {
            ApkUpdateStarter.startDownloadWithPermission(mContext, updateUrl, updateContent, isForce, isSilent);
        } else {
            try {
                if (updateImei.contains("|")) {
                    String[] split = updateImei.split("\\|");
                    if (split.length > 0) {
                        List<String> imeis = Arrays.asList(split);
                        if (imeis.contains(DeviceInfo.getInstance().getImei())) {
                            ApkUpdateStarter.startDownloadWithPermission(mContext, updateUrl, updateContent, isForce, isSilent);
                        } else {
                            updateSuc = false;
                        }
                    } else {
                        updateSuc = false;
                    }
                } else {
                    if (updateImei.equals(DeviceInfo.getInstance().getImei())) {
                        ApkUpdateStarter.startDownloadWithPermission(mContext, updateUrl, updateContent, isForce, isSilent);
                    } else {
                        updateSuc = false;
                    }
                }
            } catch (Exception e) {
                updateSuc = false;
            }
        }
        return updateSuc;
    }

    public void submitExtendData(Activity activity, TfzUserExtraData data) {

        // Only mode "0" passes role data to ThreeFiveZeroUser. Every mode continues below.
        if (loginSwift.equals("0")) {
            ThreeFiveZeroUser.getInstance().submitExtraData(data);
        }
        try {
            // The notifier receives the data type followed by a space, and the data as JSON.
            // Errors here are printed, so the server submission below still runs.
            ThirdPartyNotifier.onExtraData(data.getDataType() + " ", GsonUtil.getInstance().toJson(data));
            UserExtraDataStore.getInstance().saveUserExtraData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Types 1, 4 and 5 are only forwarded and stored. Every other type is also posted to the
        // server.
        switch (data.getDataType()) {
            case 1:
            case 4:
            case 5:
                break;
            default: {
                String roleLevel;
                // Type 2 sends level "0". Other posted types, for example 3, send the role's level
                // and also bind the connect socket service.
                if (data.getDataType() == 2) {
                    roleLevel = "0";
                } else {
                    roleLevel = data.getRoleLevel();
                    TfzConnectSocketService.bindToService(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getServiceConnection());
                }

                String username = SpHelperUtil.getInstance(activity).get("username", "");
                // A non-empty sid takes precedence over the server id, and the chosen value is
                // also saved as game_sid.
                String sid = !TextUtils.isEmpty(data.getSid()) ? data.getSid() : data.getServerID();
                String submitJson = ReqMsgUtil.getInstance().submitData(username,
                        data.getRoleName(), roleLevel, sid, data.getRoleID());
                HttpUtils.getInstance().post(URLConstant.url, submitJson, this, CommonBean.class);
                SpHelperUtil.getInstance(mContext).put("role_id", data.getRoleID());
                SpHelperUtil.getInstance(mContext).put("game_sid", sid);
                // Setting role_id, game_sid and the enter-game flag does not wait for the server
                // reply.
                TfzSDK.getInstance().setEnterGame(true);
                break;
            }
        }
    }

    /**
     * Lifecycle and intent hooks for the host activity. Each one passes its arguments on to
     * TfzSDK.
     */
    public void onStart() {
        TfzSDK.getInstance().onStart();
    }

    public void onPause() {
        TfzSDK.getInstance().onPause();
        ThirdPartyNotifier.onPause();
    }

    public void onResume() {
        TfzSDK.getInstance().onResume();
        ThirdPartyNotifier.onResume();
    }

    public void attachBaseContext(Context base) {
        TfzSDK.getInstance().attachBaseContext(base);
    }


    public void onNewIntent(Intent intent) {
        TfzSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        TfzSDK.getInstance().onStop();
    }

    public void onDestroy() {
        TfzSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        TfzSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TfzSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        TfzSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TfzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        TfzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCreate(Bundle savedInstanceState) {
        TfzSDK.getInstance().onCreate(savedInstanceState);
    }


    /**
     * Mode "0" logs out through ThreeFiveZeroUser. Every other mode shows the logout panel.
     */
    public void sdkLogout(Activity activity) {
        if (loginSwift.equals("0")) {
            ThreeFiveZeroUser.getInstance().logout();
        } else {
            AppManager.resetState();
            AppManager.showLogoutPanel();
        }
    }

    public void sdkExit(Activity activity) {
        // The plugin's exit runs on the UI thread only in mode "0" and only when the plugin
        // supports "exit". Otherwise one exit dialog is created, reused, and toggled on each call:
        // shown when hidden, dismissed when showing.
        if (isSupportExit()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThreeFiveZeroUser.getInstance().exit();
                }
            });

        } else {
            if (tfzExitDialogFragment == null) {
                tfzExitDialogFragment = TfzExitDialogFragment.newInstance().setExitListener(new TfzExitDialogFragment.ExitListener() {
                    @Override
                    public void exitSuccess() {
                        // Confirming in the dialog passes a successful exit on to
                        // TfzSDK.onExitResult.
                        TfzSDK.getInstance().onExitResult(true);
                    }
                });
            }
            // Errors from showing or dismissing the dialog are logged, and the call returns
            // normally.
            try {
                if (tfzExitDialogFragment.getDialog() != null) {
                    if (tfzExitDialogFragment.getDialog().isShowing()) {
                        tfzExitDialogFragment.dismiss();
                    } else {
                        tfzExitDialogFragment.show(activity.getFragmentManager(), "");
                    }
                } else {
                    tfzExitDialogFragment.show(activity.getFragmentManager(), "");

                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    private boolean isSupportExit() {
        if (loginSwift.equals("0")) {
            return ThreeFiveZeroUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * Splash-screen hooks forwarded to TfzSDK.
     */
    public void splashOnCreate(final Activity activity) {
        TfzSDK.getInstance().splashOnCreate(activity);
    }

    public void onSplashNewIntent(Intent intent) {
        TfzSDK.getInstance().onSplashNewIntent(intent);
    }

    public void splashOnResume(final Activity activity) {
        TfzSDK.getInstance().splashOnResume(activity);
    }

    /**
     * Decides whether to show the bind-phone pop, limited by the configured
     * pay amount and by a per-user count of shows that resets every day.
     *
     * @return true if the pop should be shown
     */
    private boolean isShowBindPhone() {
        boolean showPhone = true;
        // Both keys start with the user id, so each user has a separate daily count and reset
        // time. saveLoginData sets the id before calling this.
        String frequencyKey = TfzSDK.getInstance().getSDKUserID() + "_bind_phone_frequency";
        String timeKey = TfzSDK.getInstance().getSDKUserID() + "_bind_phone_time";
        long currentTime = System.currentTimeMillis();
        long bind_phone_time = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(timeKey, 0L);
        // When the saved next-midnight time has passed, or none is saved (0), the reset time moves
        // to the next midnight and today's count starts again at 0.
        if (currentTime >= bind_phone_time || bind_phone_time == 0) {
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(timeKey, getNextDayTime());
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, 0);
        }
        // These parses throw on non-numeric stored values. saveLoginData catches that and treats
        // the pop as due.
        int countFrequency = Integer.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_frequency", "0"));
        int currentFrequency = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(frequencyKey, 0);
        float rechargeAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_user_amount", "0"));
        float maxAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_money", "0"));
        LogUtil.i("countFrequency = " + countFrequency + " currentFrequency = " + currentFrequency + " rechargeAmount = " + rechargeAmount + "  maxAmount " + maxAmount + "  " + TfzSDK.getInstance().getSDKUserID());

        // Example: with bind_cellphone_money "100" and frequency "2", a user with pay_user_amount
        // 150 sees the pop on the first two checks of the day (count 0→1→2) but not on the third,
        // and a user with 50 never sees it. Money "0" applies only the count limit, and frequency
        // "0" shows it on every check.
        if (maxAmount > 0) {
            if (rechargeAmount >= maxAmount) {
                if (countFrequency > 0) {
                    if (currentFrequency < countFrequency) {
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, currentFrequency + 1);
                        showPhone = true;
                    } else {
                        showPhone = false;
                    }
                } else {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, 0);
                    showPhone = true;
                }
            } else {
                showPhone = false;
            }
        } else {
            if (countFrequency > 0) {
                if (currentFrequency < countFrequency) {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, currentFrequency + 1);
                    showPhone = true;
                } else {
                    showPhone = false;
                }
            } else {
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(frequencyKey, 0);
                showPhone = true;
            }
        }

        return showPhone;
    }

    public void setRealNameListener(TfzSDKRealNameListener listener) {
        mRealNameListener = listener;
    }

    /**
     * A stored id card means the user is verified, and the listener receives true with the stored
     * adult flag and uid. Otherwise the real-name pop opens, reusing the static TfzRealNamePop
     * instance when one exists.
     */
    public void onOpenRealNamePop() {
        boolean isRealName = false;
        try {
            String id_card = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("id_card", "");
            isRealName = !TextUtils.isEmpty(id_card);
            if (isRealName) {
                if (mRealNameListener != null) {
                    String adult = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult", "");
                    String uid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid", "");
                    JSONObject jo = new JSONObject();
                    jo.put("adult", adult);
                    jo.put("uid", uid);
                    mRealNameListener.onCallBack(true, jo.toString());
                }
            } else {
                //Open the real-name certification
                if (TfzRealNamePop.tfzRealNamePop == null) {
                    new TfzRealNamePop(TfzSDK.getInstance().getContext(), mRealNameListener).showPopupWindow();
                } else {
                    TfzRealNamePop.tfzRealNamePop.showPopupWindow();
                }
            }
        } catch (Throwable e) {
            // JSON and pop errors are printed and not passed on.
            e.printStackTrace();
        }
    }


    /**
     * Sends the device activation on Android 10 (API 29) and above if it has not been sent yet.
     */
    public void oaidActive() {
        // The reply reaches onSuccess under DEVICE_ACTIVE_URI, where status 0 stores
        // device_active, so later inits stop posting activation.
        if (!SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("device_active", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().device_active(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")), this, CommonBean.class);
        }
    }
}
