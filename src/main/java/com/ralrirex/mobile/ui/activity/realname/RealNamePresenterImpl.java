package com.ralrirex.mobile.ui.activity.realname;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * Sends the name and ID number to /user/center/certification. On success the user's data is
 * stored and the given real-name listener gets true and {"adult","uid"}; on a skip it gets false.
 */
public class RealNamePresenterImpl implements RealNamePresenter, IHttpCallBack {
    private final RealNameView view;
    private final TfzSDKRealNameListener listener;
    /**
     * Trimmed ID number of the pending request, stored once the server accepts it.
     */
    private String idCard;

    public RealNamePresenterImpl(RealNameView view, TfzSDKRealNameListener listener) {
        this.view = view;
        this.listener = listener;
        view.setPresenter(this);
    }

    @Override
    public void submitRealName(String name, String idCard) {
        if (TextUtils.isEmpty(name)) {
            view.showNameEmpty();
            return;
        }
        // The ID must be exactly 18 characters after trimming; nothing else is checked here. A
        // wrong length shows the same tip as an empty field.
        if (idCard == null || idCard.trim().length() != 18) {
            view.showIDCardEmpty();
            return;
        }
        this.idCard = idCard.trim();
        view.showLoading();
        // onSuccess reads the reply as JSON text itself rather than through a bean class.
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().certification(name, this.idCard), this, null);
    }

    @Override
    public void skipVerify() {
        // The form closes first. The listener then gets false and the stored adult value, which is
        // empty when none is stored.
        view.closeFragment();
        try {
            tell(false, SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a listener. uid is read from storage and is empty when missing.
     */
    private void tell(boolean success, String adult) throws Exception {
        if (listener != null) {
            JSONObject result = new JSONObject();
            result.put("adult", adult);
            result.put("uid", SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid", ""));
            listener.onCallBack(success, result.toString());
        }
    }

    @Override
    public <T> void onSuccess(String uri, T response) {
        view.dismissLoading();
        try {
            JSONObject answer = new JSONObject(String.valueOf(response));
            // A missing status counts as -1, so only an explicit 0 is success.
            if (answer.optInt("status", -1) != 0) {
                view.showToast(answer.optString("msg"));
                return;
            }
            SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
            String adult = answer.optString("adult", "");
            sp.put("id_card", idCard);
            sp.put("adult", adult);
            // Stops the real-name popup from being shown again.
            sp.put("is_show_realname_pop", Boolean.FALSE);
            view.showSuccess();
            // The listener is told only after the data is stored and the success view is shown.
            tell(true, adult);
        } catch (Exception e) {
            // Replies that are not JSON end up here; getMessage may be null, hence valueOf.
            view.showToast(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public <T> void onFailed(String uri, T response) {
        view.dismissLoading();
        view.showToast(String.valueOf(response));
    }
}
