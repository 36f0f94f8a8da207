/*
 * Implements the login screen's view. It inflates the form and forwards each click, radio change
 * and history pick to the presenter. The presenter calls back through the LoginContract.View
 * methods to fill fields, show loading, popups and toasts, or finish the activity after a login.
 * The presenter's start runs in onActivityCreated only if setPresenter was called before it. The
 * chosen login type (1 phone, 2 account or 3 fast register) decides which controls show, and
 * switching to any of the three clears both inputs.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.ui.AppManager;
import com.ralrirex.mobile.ui.activity.forgetpwd.ForgetFragment;
import com.ralrirex.mobile.ui.weight.ClearEditText;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.HorseTaceLampTextView;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzHistoryAccountPop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenshotUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, LoginContract.View, ClearEditText.OnClearContentListener {
    private Button loginButton;
    private CheckBox agreementCheck;
    private Button getCodeButton;
    private RadioGroup loginSwitchGroup;
    private ClearEditText usernameEdit;
    private EditText passwordEdit;
    private ImageView historyImage;
    private ImageView refreshImage;
    private TextView forgetText;
    private ImageView passwordToggleImage;
    private TextView agreementText;
    private HorseTaceLampTextView noticeText;
    private LinearLayout noticeLayout;
    private LinearLayout agreementLayout;
    LinearLayout contentLayout;
    /**
     * True while the password shows as plain text; the toggle click flips it, and applyLoginType
     * sets it false for type 2 and true for type 3 to match the input type it applies.
     */
    private boolean passwordVisible = true;
    private LoginPresenter presenter;
    /**
     * Application context taken from the SDK in onCreateView, used for hints, strings and toasts
     * instead of the activity.
     */
    private Context context;
    /**
     * Built on the first showLoading and reused afterwards.
     */
    private Dialog loadingDialog;
    /**
     * Created on the first showHistoryPopup; its width is fixed at that moment.
     */
    private TfzHistoryAccountPop historyAccountPop;
    /**
     * True when the SDK params set HIDE_PROTOCOL or the stored examining value is "1"; it hides
     * the agreement row in types 1 and 3.
     */
    private boolean hideProtocol;
    private TextView appNameText;
    /**
     * Uptime timestamps of the last ten app-name taps, oldest at index 0; these are zeros until
     * ten taps have happened.
     */
    long[] tapTimes = new long[10];

    @Override
    public void setPresenter(Object presenter) {
        // The argument must be a LoginPresenter, or the cast throws ClassCastException.
        this.presenter = (LoginPresenter) presenter;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so the result is null while the fragment is detached.
        return getActivity();
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_login"), container, false);

        appNameText = (TextView) root.findViewById(ResUtil.getId(getActivity(), "app_name_tv"));
        appNameText.setOnClickListener(this);
        contentLayout = (LinearLayout) root.findViewById(ResUtil.getId(getActivity(), "content_rl"));

        usernameEdit = (ClearEditText) root.findViewById(ResUtil.getId(getActivity(), "username_et"));
        usernameEdit.setClearContentListener(this);
        passwordEdit = (EditText) root.findViewById(ResUtil.getId(getActivity(), "password_et"));
        getCodeButton = (Button) root.findViewById(ResUtil.getId(getActivity(), "getcode_btn"));
        getCodeButton.setOnClickListener(this);
        loginButton = (Button) root.findViewById(ResUtil.getId(getActivity(), "login_btn"));
        loginButton.setOnClickListener(this);
        loginSwitchGroup = (RadioGroup) root.findViewById(ResUtil.getId(getActivity(), "login_switch_rg"));
        loginSwitchGroup.setOnCheckedChangeListener(this);
        noticeLayout = (LinearLayout) root.findViewById(ResUtil.getId(getActivity(), "notice_ll"));
        noticeText = (HorseTaceLampTextView) root.findViewById(ResUtil.getId(getActivity(), "notice_tv"));

        context = TfzSDK.getInstance().getApplication();

        historyImage = (ImageView) root.findViewById(ResUtil.getId(getActivity(), "history_iv"));
        historyImage.setOnClickListener(this);
        forgetText = (TextView) root.findViewById(ResUtil.getId(getActivity(), "forget_tv"));
        forgetText.setOnClickListener(this);
        agreementCheck = (CheckBox) root.findViewById(ResUtil.getId(getActivity(), "agreement_cb"));
        agreementLayout = (LinearLayout) root.findViewById(ResUtil.getId(getActivity(), "agreement_ll"));
        agreementText = (TextView) root.findViewById(ResUtil.getId(getActivity(), "agreement_tv"));
        agreementText.setOnClickListener(this);
        refreshImage = (ImageView) root.findViewById(ResUtil.getId(getActivity(), "refresh_iv"));
        refreshImage.setOnClickListener(this);
        passwordToggleImage = (ImageView) root.findViewById(ResUtil.getId(getActivity(), "check_password_iv"));
        passwordToggleImage.setOnClickListener(this);

        String notice = SpHelperUtil.getInstance(getActivity()).get("notice", "");
        // INVISIBLE, not GONE, keeps the notice row's space in the layout when no notice is
        // stored.
        if (!TextUtils.isEmpty(notice)) {
            noticeText.setText(notice);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.INVISIBLE);
        }

        String examining = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("examining", "");
        hideProtocol = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_PROTOCOL") || examining.equals("1");

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a presenter, start is skipped, and the click handlers would then throw
        // NullPointerException.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public final void startCountDown() {
        // A new timer wrapper around the code button is started on every call.
        new CountDownTimerButton(getCodeButton).start();
    }

    @Override
    public final void showLoginResult(String username, boolean bindPhone, boolean realName) {
        // If the SDK has no context, nothing happens: the success callback is not made and the
        // activity stays open.
        if (TfzSDK.getInstance().getContext() != null) {
            presenter.onLoginSuccess();
            // When both flags are set, both popups are shown, real-name first; they are built on
            // the SDK context rather than this activity, which is finished afterwards.
            if (realName) {
                new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
            }
            if (bindPhone) {
                new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
            }
            AppManager.onLoginCompleted();
            AppManager.updateAfterLogin();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public final void showLoading() {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(),
                        context.getResources().getString(ResUtil.getStringId(context, "tfz_str_logging_in")));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing loading dialog from outliving the fragment.
        dismissLoading();
    }

    @Override
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void fillAccount(String[] accountAndPassword) {
        // Expects at least two entries, with the account at index 0 and the password at index 1; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        usernameEdit.setText(accountAndPassword[0]);
        passwordEdit.setText(accountAndPassword[1]);
    }

    @Override
    public final void showToast(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public final void showForgetPassword() {
        if (getActivity() != null) {
            // The form is hidden while the forget-password dialog is up; the ForgetDismissListener
            // built with this fragment is what runs when that dialog is dismissed.
            contentLayout.setVisibility(View.GONE);
            ForgetFragment.newInstance().showDialog(getActivity().getSupportFragmentManager(), "", new ForgetDismissListener(this));
        }
    }

    @Override
    public final void showHistoryAccounts(List<HistoryAccountBean.ItemsBean> list) {
        // Results are dropped if the popup was never created or the fragment is detached;
        // otherwise the popup's dismissLoading ends the loading state begun in showHistoryPopup.
        if (getActivity() != null && historyAccountPop != null) {
            historyAccountPop.dismissLoading();
            historyAccountPop.setData(list);
        }
    }

    @Override
    public final void showHistoryPopup() {
        if (historyAccountPop == null) {
            // The popup width is the username field plus the history icon, measured at first show;
            // for example 600 px and 60 px give 660 px.
            historyAccountPop = new TfzHistoryAccountPop(getActivity(), usernameEdit.getWidth() + historyImage.getWidth());
            historyAccountPop.setOnItemClickListener(this);
        }
        // The popup opens in a loading state below the username field, and showHistoryAccounts
        // fills it later.
        historyAccountPop.showLoading();
        historyAccountPop.showAsDropDown(usernameEdit);
    }

    @Override
    public final void fillAccountAndHidePopup(String account, String password) {
        usernameEdit.setText(account);
        passwordEdit.setText(password);
        hideHistoryPopup();
    }

    @Override
    public final boolean saveContentScreenshot() {
        return ScreenshotUtil.captureView(contentLayout);
    }

    @Override
    public final void showPasswordSavedTip() {
        try {
            // Posting to the main looper lets this be called from any thread; any failure while
            // building or posting is ignored.
            new Handler(Looper.getMainLooper()).post(new SavedTipRunnable(this));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void fillAccountFields(String account, String password) {
        usernameEdit.setText(account);
        passwordEdit.setText(password);
    }

    @Override
    public final void hideHistoryPopup() {
        if (historyAccountPop != null && historyAccountPop.isShowing()) {
            historyAccountPop.dismiss();
        }
    }

    @Override
    public final boolean isAgreementChecked() {
        return agreementCheck.isChecked();
    }

    @Override
    public final void setAppName(String name) {
        appNameText.setText(name);
    }

    @Override
    public final void selectLoginType(int loginType) {
        // Any value other than 1 or 2, such as 0, selects the fast-register button.
        switch (loginType) {
            case 1:
                loginSwitchGroup.check(ResUtil.getId(getActivity(), "login_switch_phone"));
                break;
            case 2:
                loginSwitchGroup.check(ResUtil.getId(getActivity(), "login_switch_account"));
                break;
            default:
                loginSwitchGroup.check(ResUtil.getId(getActivity(), "login_switch_fastregister"));
                break;
        }
    }

    @Override
    public final void setLoginButtonEnabled(boolean enabled) {
        // The null check allows calls before onCreateView has run.
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }

    @Override
    public final void setInputsLocked(boolean locked) {
        try {
            // Whatever the flag, both text fields, the radio group and each of its buttons are
            // disabled; the flag only sets whether the forget link is enabled and, when true,
            // hides the group.
            usernameEdit.setEnabled(false);
            passwordEdit.setEnabled(false);
            forgetText.setEnabled(locked);
            loginSwitchGroup.setClickable(false);
            if (locked) {
                loginSwitchGroup.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < loginSwitchGroup.getChildCount(); i++) {
                loginSwitchGroup.getChildAt(i).setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showPhoneRequiredTip() {
        ToastUtil.showToast(context, ResUtil.getStringId(context, "tfz_str_please_enter_the_phone_number"));
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, so only the listeners registered in onCreateView reach a
        // branch.
        if (getCodeButton == view) {
            presenter.getVerifyCode(usernameEdit.getText().toString());
        } else if (loginButton == view) {
            // The text is passed as typed; in phone mode the second field holds the requested code
            // rather than a password.
            presenter.login(usernameEdit.getText().toString(), passwordEdit.getText().toString());
        } else if (historyImage == view) {
            presenter.loadHistoryAccounts();
        } else if (forgetText == view) {
            presenter.forgetPassword();
        } else if (refreshImage == view) {
            presenter.refreshAccount();
        } else if (passwordToggleImage == view) {
            // If the password is shown, the field switches to masked input and the show icon;
            // otherwise it switches to visible input and the hide icon, and then the flag flips.
            if (passwordVisible) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggleImage.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_show"));
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggleImage.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_hide"));
            }
            passwordVisible = !passwordVisible;
        } else if (agreementText == view) {
            presenter.showAgreement();
        } else if (appNameText == view) {
            // Ten taps within two seconds switch on logging
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
            // After the shift, index 0 holds the tap nine taps back, so the check passes when ten
            // taps span at most 2000 ms; for example, a first tap at 10000 and a tenth at 11500
            // give 10000 >= 9500. With fewer than ten taps, index 0 is still 0 and the check
            // passes only in the first two seconds of uptime.
            if (tapTimes[0] >= (SystemClock.uptimeMillis() - 2000)) {
                // A fresh array means another full run of ten taps is needed to trigger again.
                tapTimes = new long[10];
                LogUtil.SWITCH = true;
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("swlLog", "6");
                Log.e("tfz_log_open", "open");
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The ids map to types 1, 2 and 3, and any other id is ignored; checks made by
        // selectLoginType also land here when they change the selection.
        if (checkedId == ResUtil.getId(getActivity(), "login_switch_phone")) {
            presenter.switchLoginType(1);
        } else if (checkedId == ResUtil.getId(getActivity(), "login_switch_account")) {
            presenter.switchLoginType(2);
        } else if (checkedId == ResUtil.getId(getActivity(), "login_switch_fastregister")) {
            presenter.switchLoginType(3);
        }
    }

    @Override
    public final void applyLoginType(int loginType) {
        // The cast requires loginButton to sit in a LinearLayout, and each type edits its top
        // margin through these params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
        switch (loginType) {
            case 1:
                getCodeButton.setVisibility(View.VISIBLE);
                // Phone mode gives the username field a phone keypad and the second field a number
                // keypad.
                usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                usernameEdit.setHint(ResUtil.getStringId(context, "tfz_str_login_phone_hint_text"));
                passwordEdit.setHint(ResUtil.getStringId(context, "tfz_str_login_get_code"));
                historyImage.setVisibility(View.GONE);
                forgetText.setVisibility(View.GONE);
                // The agreement row shows in types 1 and 3 unless hideProtocol is set; type 2
                // always hides it.
                agreementLayout.setVisibility(hideProtocol ? View.GONE : View.VISIBLE);
                refreshImage.setVisibility(View.GONE);
                passwordToggleImage.setVisibility(View.GONE);
                layoutParams.topMargin = DisplayUtil.dip2px(getActivity(), 5F);
                // Every handled type ends by clearing both fields, so switching modes never
                // carries text across.
                clearInputs();
                break;
            case 2:
                getCodeButton.setVisibility(View.GONE);
                usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                usernameEdit.setHint(ResUtil.getStringId(context, "tfz_str_login_username_hint_text"));
                passwordEdit.setHint(ResUtil.getStringId(context, "tfz_str_login_passwd_hint_text"));
                historyImage.setVisibility(View.VISIBLE);
                forgetText.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.GONE);
                refreshImage.setVisibility(View.GONE);
                passwordToggleImage.setVisibility(View.VISIBLE);
                passwordToggleImage.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_show"));
                // Type 2 starts masked, so the flag is false and the icon offers to show the
                // password.
                passwordVisible = false;
                layoutParams.topMargin = DisplayUtil.dip2px(getActivity(), 20F);
                clearInputs();
                break;
            case 3:
                getCodeButton.setVisibility(View.GONE);
                usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                usernameEdit.setHint(ResUtil.getStringId(context, "tfz_str_login_username_hint_text"));
                passwordEdit.setHint(ResUtil.getStringId(context, "tfz_str_login_passwd_hint_text"));
                historyImage.setVisibility(View.GONE);
                forgetText.setVisibility(View.GONE);
                agreementLayout.setVisibility(hideProtocol ? View.GONE : View.VISIBLE);
                refreshImage.setVisibility(View.VISIBLE);
                passwordToggleImage.setVisibility(View.VISIBLE);
                passwordToggleImage.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_hide"));
                passwordVisible = true;
                layoutParams.topMargin = DisplayUtil.dip2px(getActivity(), 5F);
                clearInputs();
                break;
            // Unknown types change nothing, including the inputs.
            default:
                break;
        }
    }

    private void clearInputs() {
        usernameEdit.setText("");
        passwordEdit.setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The raw adapter item is passed on, and the presenter decides how to read it.
        presenter.selectHistoryAccount(adapterView.getItemAtPosition(position));
    }

    @Override
    public void clear(int id) {
        // The id is not used; outside phone mode both fields are cleared, while in phone mode
        // nothing more is cleared here.
        if (presenter.getLoginType() != 1) {
            clearInputs();
        }
    }
}
