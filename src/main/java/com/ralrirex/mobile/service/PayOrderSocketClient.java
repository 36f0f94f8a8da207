/*
 * Handles server pushes on the pay-order socket that SocketConnector opens for
 * PayResultWebSocketService. A message containing order_notify is parsed into a QueryOrderBean. On
 * result "1" the order and the running pay totals are recorded and third-party SDKs are notified;
 * any other result is reported as a failed payment. The message is then acknowledged if it carries
 * an ACK, and when the event is order_notify the service's watchdog is stopped and the socket is
 * dropped.
 */
package com.ralrirex.mobile.service;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.cookie.OrderDatabase;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.thirdSDK.ThirdPartyNotifier;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

final class PayOrderSocketClient extends TfzWebSocketClient {
    /**
     * Gives access to the owning service's handler, watchdog task and socket field.
     */
    final SocketConnector connector;

    PayOrderSocketClient(SocketConnector connector, URI uri) {
        super(uri);
        this.connector = connector;
    }

    @Override
    public final void onMessage(String message) {
        super.onMessage(message);
        if (!TextUtils.isEmpty(message) && message.contains("order_notify")) {
            QueryOrderBean orderBean = GsonUtil.getInstance().toModel(message, QueryOrderBean.class);
            if (orderBean == null) return;
            // This is parsed before the result check, so a missing or non-numeric callback_amount
            // throws here and nothing below runs for this message.
            float amount = Float.parseFloat(orderBean.getCallback_amount());
            if (orderBean.getResult().equals("1")) {
                try {
                    // The channel_callback preference makes the login reset and login notification
                    // happen once while the preference stays set: the first success writes true
                    // and later successes skip this block.
                    boolean isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("channel_callback", false);
                    LogUtil.i("isOpen = " + isOpen);
                    if (!isOpen) {
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("channel_callback", true);
                        ThirdPartyNotifier.notifyLoginReset();
                        ThirdPartyNotifier.notifyLogin(SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("uid", ""), "mobile");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    OrderDatabase.getInstance(TfzSDK.getInstance().getContext()).saveOrder(
                            orderBean.getUsername(),
                            orderBean.getAmount(),
                            orderBean.getOrderId());
                    SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                    // The running total is kept as a string preference, e.g. a stored "12.5" plus
                    // an order amount of "6" stores "18.5", and pay_times goes from "3" to "4". A
                    // parse failure in either lands in the catch and skips the remaining puts.
                    float pay_amount = Float.parseFloat(orderBean.getAmount()) + Float.parseFloat(spHelperUtil.get("pay_amount", "0"));
                    spHelperUtil.put("pay_amount", String.valueOf(pay_amount));
                    int pay_times = Integer.parseInt(spHelperUtil.get("pay_times", "0")) + 1;
                    spHelperUtil.put("pay_times", String.valueOf(pay_times));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A zero or negative callback amount is not reported as a successful payment, but
                // notifyOrder still receives the raw message.
                if (amount > 0) {
                    ThirdPartyNotifier.notifyPay(orderBean.getOrderId(), amount, true, orderBean.getFirstPay());
                }
                ThirdPartyNotifier.notifyOrder(message);
            } else {
                ThirdPartyNotifier.notifyPay(orderBean.getOrderId(), amount, false, false);
            }
            // The reply is a JSON object that holds only the ACK value, e.g. {"ACK":"abc"}.
            if (!TextUtils.isEmpty(orderBean.getACK())) {
                JSONObject object = new JSONObject();
                try {
                    object.put("ACK", orderBean.getACK());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.send(object.toString());
            }
            boolean needCancel = !TextUtils.isEmpty(orderBean.getEvent()) && orderBean.getEvent().equals("order_notify");
            // checkTask is removed first so SocketWatchdog does not reconnect after this close.
            // socketClient is nulled in finally, so the field is cleared even when close throws.
            if (needCancel) {
                connector.service.handler.removeCallbacks(connector.service.checkTask);
                try {
                    if (connector.service.socketClient != null) {
                        connector.service.socketClient.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    connector.service.socketClient = null;
                }
                LogUtil.e("onMessage = close");
            }
        }
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        super.onClose(code, reason, remote);
        // Restarts the watchdog's ten-minute count on any close, remote or local.
        connector.service.elapsedMillis = 0;
    }
}
