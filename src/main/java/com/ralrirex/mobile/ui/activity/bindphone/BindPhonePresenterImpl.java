package com.ralrirex.mobile.ui.activity.bindphone;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Binds a phone number through /user/center/cellphone: step 1 sends a code to the number, step 2
 * binds it with that code.
 */
public class BindPhonePresenterImpl implements BindPhonePresenter {
    private final BindPhoneView view;

    public BindPhonePresenterImpl(BindPhoneView view) {
        this.view = view;
        // Registers itself with the view, so constructing it is enough to wire the pair.
        view.setPresenter(this);
    }

    @Override
    public void sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showPhoneEmpty();
            return;
        }
        // Step "1" carries no code; success starts the code countdown.
        post(ReqMsgUtil.getInstance().bindPhone(phone, "1", null), phone, false);
    }

    @Override
    public void bindPhone(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            view.showPhoneEmpty();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showCodeEmpty();
            return;
        }
        // Step "2" carries the code; success stores the bound number.
        post(ReqMsgUtil.getInstance().bindPhone(phone, "2", code), phone, true);
    }

    private void post(String envelope, final String phone, final boolean bindStep) {
        view.showLoading();
        HttpUtils.getInstance().post(URLConstant.url, envelope, new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String uri, T response) {
                view.dismissLoading();
                BaseBean bean = (BaseBean) response;
                // A null bean or a non-zero status is a failure; the toast is empty for a null
                // bean.
                if (bean == null || bean.getStatus() != 0) {
                    view.showToast(bean == null ? "" : bean.getMsg());
                } else if (bindStep) {
                    // Kept in application preferences so the bound number outlives this view.
                    SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                    sp.put("bind_phone", phone);
                    sp.put("is_bind_phone", Boolean.TRUE);
                    // The server's message is shown only when it has one.
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        view.showToast(bean.getMsg());
                    }
                    view.showBindSucc();
                } else {
                    view.showCodeCountdown();
                }
            }

            @Override
            public <T> void onFailed(String uri, T response) {
                view.dismissLoading();
                view.showToast(String.valueOf(response));
            }
        }, BaseBean.class);
    }
}
