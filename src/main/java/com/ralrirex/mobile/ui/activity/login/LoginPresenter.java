package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralrirex.game.sdk.LoginResultListener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.parser.ResponseParser;
import com.ralrirex.mobile.http.response.HttpResponse;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.stats.analytics.AnalyticsTracker;
import com.ralrirex.mobile.thirdSDK.ThirdPartyNotifier;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.mobile.version.AppVersionInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Presenter of the login screen: phone code login (1), account login (2) and quick register (3).
 */
public class LoginPresenter implements LoginContract.Presenter {
    /**
     * 32 characters: a to z without l and o, plus 2 to 9, so 0, 1, l and o never appear in a
     * generated account.
     */
    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private final LoginContract.View view;
    private final LoginModel model = new LoginModel();
    /** Application context, still valid when an answer arrives after the screen is gone. */
    private final Context context;
    private final Random random = new Random();
    /**
     * 1 is phone code, 2 is account and 3 is quick register; account login until start() or
     * switchLoginType picks another.
     */
    private int loginType = 2;
    /**
     * Credentials of the current attempt, read by the register parser and stored by
     * onLoginSuccess.
     */
    private String username;
    private String password;
    /** Whether the generated credentials were saved as an image before registering. */
    private boolean savedTip;
    /**
     * Null until the SDK listener reports success; onLoginSuccess forwards it to the game.
     */
    private TfzToken token;

    /**
     * The presenter registers itself with the fragment here. Storage and strings use the
     * application context, not the fragment.
     */
    public LoginPresenter(LoginFragment fragment) {
        this.view = fragment;
        this.context = TfzSDK.getInstance().getApplication();
        fragment.setPresenter(this);
    }

    @Override
    public void start() {
        view.setAppName(AppVersionInfo.getApplicationName(context));
        // No remembered username opens quick register; otherwise account login opens.
        view.selectLoginType(TextUtils.isEmpty(SpHelperUtil.getInstance(context).get("last_username", "")) ? 3 : 2);
    }

    @Override
    public void switchLoginType(int type) {
        loginType = type;
        view.applyLoginType(type);
        if (type == 2) {
            SpHelperUtil sp = SpHelperUtil.getInstance(context);
            // Prefills the last remembered account login, or empty fields when there is none.
            view.fillAccountFields(sp.get("last_username", ""), sp.get("last_password", ""));
        } else if (type == 3) {
            refreshAccount();
        }
    }

    @Override
    public int getLoginType() {
        return loginType;
    }

    @Override
    public void refreshAccount() {
        // The account is "u" plus 7 characters and the password is 8, e.g. "u3kfm9qa" and
        // "p7hz2xnw".
        view.fillAccount(new String[]{"u" + randomText(7), randomText(8)});
    }

    private String randomText(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    @Override
    public void getVerifyCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showPhoneRequiredTip();
            return;
        }
        model.getPhoneCode(phone, new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String uri, T response) {
                BaseBean bean = (BaseBean) response;
                // Status 0 starts the resend countdown and any other status shows the server
                // message. A null bean shows nothing.
                if (bean != null && bean.getStatus() == 0) {
                    view.startCountDown();
                } else if (bean != null) {
                    view.showToast(bean.getMsg());
                }
            }

            @Override
            public <T> void onFailed(String uri, T response) {
                view.showToast(String.valueOf(response));
            }
        });
    }

    @Override
    public void login(String account, String pwd) {
        // For phone login the account is the phone number and pwd is the SMS code, hence the
        // different prompts.
        if (TextUtils.isEmpty(account)) {
            if (loginType == 1) {
                view.showPhoneRequiredTip();
            } else {
                view.showToast(getString("tfz_str_login_username_hint_text"));
            }
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            view.showToast(getString(loginType == 1 ? "tfz_str_login_get_code" : "tfz_str_login_passwd_hint_text"));
            return;
        }
        // The agreement box is checked only for phone login and register. It is skipped when the
        // SDK param HIDE_PROTOCOL is set or the stored flag examining is "1".
        boolean hideProtocol = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_PROTOCOL")
                || SpHelperUtil.getInstance(context).get("examining", "").equals("1");
        if (loginType != 2 && !hideProtocol && !view.isAgreementChecked()) {
            view.showToast(getString("tfz_str_please_agree_protocol"));
            return;
        }
        // Kept for the register parser, which reads them off the main thread, and for
        // onLoginSuccess.
        username = account;
        password = pwd;
        // The button stays disabled until loginCallBack runs, which re-enables it on both success
        // and failure.
        view.setLoginButtonEnabled(false);
        view.showLoading();
        if (loginType == 1) {
            model.cellphoneLogin(account, pwd, loginCallBack);
        } else if (loginType == 2) {
            model.login(account, pwd, loginCallBack);
        } else {
            // The screenshot is taken here on the calling thread before the request starts. The
            // parser only reads the result.
            savedTip = view.saveContentScreenshot();
            // Register and then login run one after the other inside this parser. loginCallBack
            // parses whichever response is returned as LoginBean.
            HttpUtils.getInstance().post(new ResponseParser() {
                @Override
                public HttpResponse parse(String url) {
                    HttpResponse response = model.register(username, password);
                    BaseBean baseBean;
                    // A non-200 reply or a body that will not parse is treated as status -1, so no login is
                    // attempted and the register response is returned.
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            baseBean = GsonUtil.getInstance().toModel(response.getBody(), BaseBean.class);
                        } catch (Exception e) {
                            baseBean = new BaseBean();
                            baseBean.setStatus(-1);
                        }
                    } else {
                        baseBean = new BaseBean();
                        baseBean.setStatus(-1);
                    }
                    if (baseBean != null && baseBean.getStatus() == 0) {
                        // After a successful register it is counted as a mobile registration and
                        // the username is stored before the follow-up login.
                        AnalyticsTracker.setRegister("mobile", true);
                        SpHelperUtil.getInstance(context).put("username", username);
                        // The saved tip is shown before login so the user learns the credentials were stored.
                        if (savedTip) {
                            // This runs on the parser's thread, not the main thread.
                            view.showPasswordSavedTip();
                        }
                        // On success, the login response replaces the register response, so callers get the
                        // login result.
                        response = model.login(username, password);
                    }
                    return response;
                }
            }, loginCallBack, LoginBean.class);
        }
    }

    /**
     * Shared by all three login types. Each path first clears the loading state and re-enables the
     * button.
     */
    private final IHttpCallBack loginCallBack = new IHttpCallBack() {
        @Override
        public <T> void onSuccess(String uri, T response) {
            view.dismissLoading();
            view.setLoginButtonEnabled(true);
            final LoginBean loginBean = (LoginBean) response;
            // A non-zero status or a missing user counts as failure. A null reply shows an empty
            // toast.
            if (loginBean == null || loginBean.getStatus() != 0 || loginBean.getUser() == null) {
                view.showToast(loginBean == null ? "" : loginBean.getMsg());
                return;
            }
            LoginBean.UserBean user = loginBean.getUser();
            // The session fields come on the outer bean. They are copied onto the user before it
            // is saved and passed on.
            user.setTimestamp(loginBean.getTimestamp());
            user.setSession_id(loginBean.getSession_id());
            user.setAdultVerify(loginBean.getAdultVerify());
            TfzConnectSDK.getInstance().saveLoginData(user, new LoginResultListener() {
                @Override
                public void onLoginSuccess(boolean realName, boolean bindPhone, TfzToken tfzToken) {
                    token = tfzToken;
                    // The listener receives realName then bindPhone, but the view takes bindPhone then
                    // realName, so the order is swapped here on purpose.
                    view.showLoginResult(loginBean.getUser().getUsername(), bindPhone, realName);
                }
            });
            // Runs right after saveLoginData is called, without waiting for its listener.
            ThirdPartyNotifier.onLogin(GsonUtil.getInstance().toJson(user));
        }

        @Override
        public <T> void onFailed(String uri, T response) {
            view.dismissLoading();
            view.setLoginButtonEnabled(true);
            view.showToast(String.valueOf(response));
        }
    };

    /**
     * Called by the view once it has shown the result: remembers the account for auto-login and
     * hands the token to the game.
     */
    @Override
    public void onLoginSuccess() {
        // Only account and register logins are remembered. Phone code logins store nothing and do
        // not set next_auto_login.
        if (loginType != 1) {
            SpHelperUtil sp = SpHelperUtil.getInstance(context);
            sp.put("last_username", username);
            sp.put("last_password", password);
            sp.put("next_auto_login", Boolean.TRUE);
            sp.addHistory(username, password);
        }
        // If the SDK listener has not run, the game gets no auth result from here.
        if (token != null) {
            TfzSDK.getInstance().onAuthResult(token);
        }
    }

    @Override
    public void loadHistoryAccounts() {
        // The popup opens before the request. It is filled with an empty list when the data is
        // null or the call fails.
        view.showHistoryPopup();
        model.loadHistory(new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String uri, T response) {
                HistoryAccountBean bean = (HistoryAccountBean) response;
                List<HistoryAccountBean.ItemsBean> items = bean == null ? null : bean.getItems();
                view.showHistoryAccounts(items == null ? new ArrayList<HistoryAccountBean.ItemsBean>() : items);
            }

            @Override
            public <T> void onFailed(String uri, T response) {
                view.showHistoryAccounts(new ArrayList<HistoryAccountBean.ItemsBean>());
                view.showToast(String.valueOf(response));
            }
        });
    }

    /** Fills the picked account; the password is the one saved on this device when there is one. */
    @Override
    public void selectHistoryAccount(Object item) {
        HistoryAccountBean.ItemsBean bean = (HistoryAccountBean.ItemsBean) item;
        // Falls back to the server's password when the account is not in this device's history.
        String pwd = bean.getPassword();
        for (String[] pair : SpHelperUtil.getInstance(context).getHistory()) {
            // The first entry with a matching username wins.
            if (pair[0].equals(bean.getUsername())) {
                pwd = pair[1];
                break;
            }
        }
        view.fillAccountAndHidePopup(bean.getUsername(), pwd);
    }

    @Override
    public void forgetPassword() {
        view.showForgetPassword();
    }

    public void showAgreement() {
        // Uses the stored user_protocol link, otherwise the agreement page under the base url.
        String url = SpHelperUtil.getInstance(context).get("user_protocol", URLConstant.url + "error_page/agreement.html");
        // The dialog needs a support FragmentManager; with any other context nothing is shown.
        if (view.getContext() instanceof FragmentActivity) {
            CommonFragmentDialog.newInstance(url).show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "");
        }
    }

    private String getString(String name) {
        // The string is looked up by resource name, as with every tfz_str_ key in this class.
        return context.getString(ResUtil.getStringId(context, name));
    }
}
