package com.ralrirex.mobile.ui.activity.realname;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * Sends the name and ID number to /user/center/certification. On success the user's data is
 * stored and the game's real-name listener gets {"adult","uid"}.
 */
public class RealNamePresenterImpl implements RealNamePresenter, IHttpCallBack {
    private final RealNameView view;
    private String idCard;

    public RealNamePresenterImpl(RealNameView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void submitRealName(String name, String idCard) {
        if (TextUtils.isEmpty(name)) {
            view.showNameEmpty();
            return;
        }
        if (idCard == null || idCard.trim().length() != 18) {
            view.showIDCardEmpty();
            return;
        }
        this.idCard = idCard.trim();
        view.showLoading();
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().certification(name, this.idCard), this, null);
    }

    @Override
    public void skipVerify() {
        view.closeFragment();
    }

    @Override
    public <T> void onSuccess(String uri, T response) {
        view.dimissLoading();
        try {
            JSONObject answer = new JSONObject(String.valueOf(response));
            if (answer.optInt("status", -1) != 0) {
                view.showToast(answer.optString("msg"));
                return;
            }
            SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
            String adult = answer.optString("adult", "");
            sp.put("id_card", idCard);
            sp.put("adult", adult);
            sp.put("is_show_realname_pop", Boolean.FALSE);
            view.showSuccess();
            if (TfzConnectSDK.mRealNameListener != null) {
                JSONObject result = new JSONObject();
                result.put("adult", adult);
                result.put("uid", sp.get("uid", ""));
                TfzConnectSDK.mRealNameListener.onCallBack(true, result.toString());
            }
        } catch (Exception e) {
            view.showToast(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public <T> void onFailed(String uri, T response) {
        view.dimissLoading();
        view.showToast(String.valueOf(response));
    }
}
