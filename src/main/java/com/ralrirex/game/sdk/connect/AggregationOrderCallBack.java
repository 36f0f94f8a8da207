/*
 * Handles the server's reply to an order request. It first sets the shared
 * TfzPlatform.GETORDER_STATU to GETORDER_END, so a later pay call may start a new order. On an
 * accepted reply it does four things: it copies the order id into the pay params, stores the
 * trimmed id as order_id, starts the pay-result WebSocket service and hands the params to
 * ThreeFiveZeroPay. Otherwise it shows the server's message.
 */
package com.ralrirex.game.sdk.connect;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

class AggregationOrderCallBack implements IHttpCallBack {
    final TfzConnectSDK sdk;
    final TfzPayParams params;

    AggregationOrderCallBack(TfzConnectSDK sdk, TfzPayParams params) {
        this.sdk = sdk;
        this.params = params;
    }

    @Override // com.ralrirex.mobile.http.IHttpCallBack
    public <T> void onFailed(String uri, T response) {
        TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
        // The reply is cast to String, so a reply of any other type throws ClassCastException here
        // and in onSuccess.
        if (!TextUtils.isEmpty((String) response)) {
            ToastUtil.showToast(this.sdk.mContext, (String) response);
        }
    }

    @Override // com.ralrirex.mobile.http.IHttpCallBack
    public <T> void onSuccess(String uri, T response) {
        TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
        AggregationOrderBean bean = GsonUtil.getInstance().toModel((String) response, AggregationOrderBean.class);
        if (bean != null) {
            // Status 0 and -99 are both treated as an order created. Any other status only shows
            // bean.getMsg(), and only when that message is not empty.
            if (bean.getStatus() == 0 || bean.getStatus() == -99) {
                this.params.setOrderID(bean.getOrder_id());
                TfzSDK.getInstance().onGetOrderResult((String) response);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("order_id", bean.getOrder_id().trim());
                PayResultWebSocketService.launchService(TfzSDK.getInstance().getContext());
                ThreeFiveZeroPay.getInstance().pay(this.params);
                return;
            }
            if (!TextUtils.isEmpty(bean.getMsg())) {
                ToastUtil.showToast(this.sdk.mContext, bean.getMsg());
            }
        }
    }
}
