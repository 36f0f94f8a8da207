/*
 * Shows a full-screen popup where the user enters a phone number and a verification code, and
 * hands both to a bind-phone presenter. Button clicks go to the presenter through sendCode and
 * bindPhone. The view callbacks implemented here show toasts, start the code-button countdown, and
 * show or hide a loading dialog that is built once and reused. Closing, skipping and a successful
 * bind all end in showBindSucc, which dismisses the popup. The static field points at the most
 * recently built instance until that instance closes.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhonePresenter;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneView;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhonePresenterImpl;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class TfzBindPhonePop extends BasePopupWindow implements View.OnClickListener, BindPhoneView {
    /**
     * Only the latest constructed instance is held. Dismissing an older instance leaves it
     * pointing at the newer one.
     */
    public static TfzBindPhonePop tfzBindPhonePop;
    /**
     * 手机号码
     */
    private EditText phoneEt;
    /**
     * 验证码
     */
    private EditText codeEt;
    /**
     * 获取验证码
     */
    private Button getCodeBtn;
    /**
     * 下次再说
     */
    private TextView nextTimeTv;
    /**
     * 完成绑定
     */
    private Button bindPhoneBtn;

    /**
     * 关闭按钮
     */
    private ImageView closeIv;

    /**
     * Assigned only through setPresenter. onClick dereferences it, so it must be set before any
     * click.
     */
    private BindPhonePresenter presenter;

    /**
     * Created on the first showLoading and reused after that.
     */
    private Dialog dialog;

    public TfzBindPhonePop(Activity context) {
        // MATCH_PARENT in both dimensions makes the popup cover the whole window.
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The new presenter is not stored here, so the presenter field is filled only if
        // setPresenter is called with it.
        new BindPhonePresenterImpl(this);
        init();

        // The static field holds the latest instance so other code can reach the showing popup; it
        // is cleared again whenever the popup closes.
        tfzBindPhonePop = this;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The identity check keeps a stale popup's dismissal from clearing a newer
                // instance.
                if (tfzBindPhonePop == TfzBindPhonePop.this) {
                    tfzBindPhonePop = null;
                }
            }
        });
    }

    private void init() {
        // Views are found by resource name through ResUtil, so the names must match the
        // tfz_pop_bindphone layout.
        phoneEt = (EditText) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "phone_et"));
        codeEt = (EditText) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "code_et"));
        getCodeBtn = (Button) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "get_code_btn"));
        getCodeBtn.setOnClickListener(this);

        nextTimeTv = (TextView) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "next_time_tv"));
        nextTimeTv.setOnClickListener(this);

        bindPhoneBtn = (Button) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "bind_phone_btn"));
        bindPhoneBtn.setOnClickListener(this);

        closeIv = (ImageView) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "close_iv"));
        closeIv.setOnClickListener(this);
    }


    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        // Inflated without a parent, so the layout's root layout params are not applied against a
        // container.
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "tfz_pop_bindphone"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onClick(View v) {
        // Views are compared by identity. Clicks from any other view are ignored.
        if (v == getCodeBtn) {
            // Passes the text exactly as typed, with no trimming.
            presenter.sendCode(phoneEt.getText().toString());
        } else if (v == closeIv || v == nextTimeTv) {
            // Closing and "next time" take the same path as a successful bind: the popup is
            // dismissed and the static field is cleared.
            showBindSucc();
        } else if (v == bindPhoneBtn) {
            presenter.bindPhone(phoneEt.getText().toString(), codeEt.getText().toString());
        }
    }

    @Override
    public void showPhoneEmpty() {
        // The string id is resolved against the SDK application, while the toast is shown with the
        // popup's context.
        ToastUtil.showToast(getContext(), getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_phone_number_cannot_be_empty")));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void showCodeCountdown() {
        // Each call starts a new CountDownTimerButton on the same button.
        new CountDownTimerButton(getCodeBtn).start();
    }

    @Override
    public void showCodeEmpty() {
        ToastUtil.showToast(getContext(), getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public void showLoading() {
        // Does nothing without a context. Otherwise it builds the dialog once and shows it.
        if (getContext() != null) {
            if (dialog == null) {
                dialog = BaseDialogUtils.LoadingDialog(getContext(), getContext().getString(ResUtil.getStringId(getContext(), "tfz_str_loading")));
            }
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Dismisses only a dialog that is currently showing, so extra calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * No-op in this popup.
     */
    @Override
    public void showNotice(String notice) {

    }

    @Override
    public void showBindSucc() {
        dismiss();
        // Cleared unconditionally, unlike the identity-checked clear in the dismiss listener.
        tfzBindPhonePop = null;
    }

    @Override
    public void showBindPhone(String phoneNumName) {

    }
}
