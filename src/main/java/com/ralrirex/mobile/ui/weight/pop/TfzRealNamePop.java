/*
 * Shows a full-screen real-name form that sends the entered name and ID number to a real-name
 * presenter, which reports the outcome to the given listener. The stored preference
 * "force_adult_verify" decides whether skipping is allowed. When it is "1", the "next time" link
 * is hidden, back presses are disabled and intercepted with a tip toast, and close clicks show the
 * same tip. Otherwise close or "next time" asks the presenter to skip. The presenter calls back
 * into closeFragment or showSuccess to dismiss the popup. The static field tracks the most
 * recently built instance.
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
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.ui.activity.realname.RealNamePresenter;
import com.ralrirex.mobile.ui.activity.realname.RealNameView;
import com.ralrirex.mobile.ui.activity.realname.RealNamePresenterImpl;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class TfzRealNamePop extends BasePopupWindow implements View.OnClickListener, RealNameView {
    /**
     * Points at the newest instance. It is cleared by the dismiss listener, closeFragment or
     * showSuccess.
     */
    public static TfzRealNamePop tfzRealNamePop;
    /**
     * 真实姓名
     */
    private EditText realnameEt;
    /**
     * 身份证号
     */
    private EditText idcardEt;
    /**
     * 提交
     */
    private Button submitBtn;
    /**
     * 下次再说
     */
    private TextView nextTimeTv;

    /**
     * 关闭按钮
     */
    private ImageView closeIv;

    private RealNamePresenter presenter;

    private Dialog dialog;

    /**
     * True only when the stored value is exactly "1". A missing value defaults to "0", which gives
     * false.
     */
    private boolean forceAdultVerify;
    /**
     * Resolved once in init. It is reused by the back-press interceptor and by close clicks in
     * forced mode.
     */
    String adultVerifyTips;

    public TfzRealNamePop(Activity context) {
        // The default listener is read from the static TfzConnectSDK field at construction time.
        this(context, TfzConnectSDK.mRealNameListener);
    }

    public TfzRealNamePop(Activity context, TfzSDKRealNameListener tfzSDKRealNameListener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The presenter attaches itself through setPresenter and tells the listener the outcome.
        new RealNamePresenterImpl(this, tfzSDKRealNameListener);
        init();

        tfzRealNamePop = this;
        // However the pop closes, the static reference no longer holds it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The identity check stops an older popup's dismissal from clearing a newer
                // instance.
                if (tfzRealNamePop == TfzRealNamePop.this) {
                    tfzRealNamePop = null;
                }
            }
        });
    }

    private void init() {
        realnameEt = (EditText) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "real_name_et"));
        idcardEt = (EditText) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "idcard_et"));
        submitBtn = (Button) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "submit_btn"));
        submitBtn.setOnClickListener(this);
        nextTimeTv = (TextView) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "next_time_tv"));
        nextTimeTv.setOnClickListener(this);
        closeIv = (ImageView) getPopupWindowView().findViewById(ResUtil.getId(getContext(), "close_iv"));
        closeIv.setOnClickListener(this);

        // Example: a stored "1" forces verification, while "0", "true" or no entry leaves skipping
        // allowed.
        forceAdultVerify = SpHelperUtil.getInstance(getContext()).get("force_adult_verify", "0").equals("1");

        // In forced mode the skip link is removed from the layout entirely.
        nextTimeTv.setVisibility(forceAdultVerify ? View.GONE : View.VISIBLE);
        // Back press is disabled only in forced mode.
        setBackPressEnable(!forceAdultVerify);

        adultVerifyTips = TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_adult_verify_tips"));

        // Interception is turned on only in forced mode. The listener below then shows the tip on
        // back instead of closing.
        mPopupWindow.setIntercept(forceAdultVerify);

        //拦截事件监听匿名内部类
        mPopupWindow.setInterceptListener(new CommonBasePopupWindow.InterceptListener() {
            @Override
            public void onBack() {
                //点击返回键，可以在此自定义提示框
                ToastUtil.showToast(TfzSDK.getInstance().getApplication(), adultVerifyTips);
            }
        });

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
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "tfz_pop_realname"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (submitBtn == v) {
            // Name and ID number are passed exactly as typed, with no trimming.
            presenter.submitRealName(realnameEt.getText().toString(), idcardEt.getText().toString());
        } else if (closeIv == v || nextTimeTv == v) {
            // In forced mode the popup stays open and only the tip appears. Otherwise skipVerify
            // is called and the popup is not dismissed here.
            if (forceAdultVerify) {
                ToastUtil.showToast(TfzSDK.getInstance().getApplication(), adultVerifyTips);
            } else {
                presenter.skipVerify();
            }
        }
    }

    @Override
    public void setPresenter(RealNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNameAndIdCard(String realname, String idcard, boolean flag) {

    }

    @Override
    public void showIDCardEmpty() {
        // The string id is resolved against the SDK application, while the toast uses the popup's
        // context.
        ToastUtil.showToast(getContext(), getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_the_eighteen_digit_id_number")));
    }

    @Override
    public void showNameEmpty() {
        ToastUtil.showToast(getContext(), getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_your_real_name")));
    }

    @Override
    public void closeFragment() {
        dismiss();

        // Cleared unconditionally, regardless of which instance is current.
        tfzRealNamePop = null;
    }

    @Override
    public void showLoading() {
        // Does nothing without a context. Otherwise the loading dialog is built on first use and
        // reused.
        if (getContext() != null) {
            if (dialog == null) {
                dialog = BaseDialogUtils.LoadingDialog(getContext(), getContext().getString(ResUtil.getStringId(getContext(), "tfz_str_loading")));
            }
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Dismisses only a dialog that is showing, so repeated calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void showSuccess() {
        if (mPopupWindow != null) {
            // Clears the forced-mode interception set in init before dismissing. closeFragment
            // does not do this step.
            mPopupWindow.setIntercept(false);
        }
        dismiss();

        tfzRealNamePop = null;
    }

    @Override
    public void showNotice(String notice) {

    }
}
