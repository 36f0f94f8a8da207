/*
 * Opens a pay-order web socket for PayResultWebSocketService from a worker thread and can carry
 * the stored order id in the query string. The inline client repeats the order handling of
 * PayOrderSocketClient but reports purchases to AnalyticsTracker instead of the third-party
 * notifiers. It shares the service's socketClient, handler, checkTask and elapsedMillis, and opens
 * nothing when the service already holds a client.
 */
package com.ralrirex.mobile.service;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.cookie.OrderDatabase;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.stats.analytics.AnalyticsTracker;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;
import java.net.URLEncoder;

class PayResultConnectTask implements Runnable {
    final PayResultWebSocketService service;
    /**
     * When true, the stored order_id preference is appended as an order_id query parameter, as
     * long as it is not empty.
     */
    final boolean withOrder;

    PayResultConnectTask(PayResultWebSocketService service, boolean withOrder) {
       this.service = service;
        this.withOrder = withOrder;
    }

    @Override
    public void run() {
        try {
            // The session id is URL-encoded because it goes straight into the query string; an
            // empty preference yields session_id= with no value.
            String session_id = URLEncoder.encode(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("session_id", ""));
            String host = URI.create(URLConstant.url).getHost();
            String p = withOrder ? (TextUtils.isEmpty(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", "")) ? "" :
                    ("&order_id=" + SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", ""))) : "";
            String server = URI.create(URLConstant.url).getScheme().replace("http", "ws") + "://" + host + ":9067/pay/order/socket_connect?session_id=" + session_id + p;
            URI uri = URI.create(server);
            LogUtil.e("onStartCommand = " + uri.getHost() + ":" + uri.getPort() + uri.getPath());
            // The service keeps a single client; if an earlier one has not been cleared, this run
            // does nothing.
            if (service.socketClient == null) {
                service.socketClient = new TfzWebSocketClient(uri) {
                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        super.onClose(code, reason, remote);
                        // Resets the service's ten-minute watchdog count whenever this socket
                        // closes.
                        service.elapsedMillis = 0;
                    }

                    @Override
                    public void onMessage(String message) {
                        super.onMessage(message);
                        if (!TextUtils.isEmpty(message) && message.contains("order_notify")) {
                            QueryOrderBean orderBean = GsonUtil.getInstance().toModel(message, QueryOrderBean.class);
                            if (orderBean == null) return;
                            float amount = Float.parseFloat(orderBean.getCallback_amount());
                            if (orderBean.getResult().equals("1")) {
                                try {
                                    OrderDatabase.getInstance(TfzSDK.getInstance().getContext()).saveOrder(
                                            orderBean.getUsername(),
                                            orderBean.getAmount(),
                                            orderBean.getOrderId());

                                    SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                                    // Adds the order amount to the stored total, e.g. "12.5" plus
                                    // "6" stores "18.5"; pay_times counts the successful orders.
                                    float pay_amount = Float.parseFloat(spHelperUtil.get("pay_amount", "0")) + Float.parseFloat(orderBean.getAmount());
                                    spHelperUtil.put("pay_amount", String.valueOf(pay_amount));
                                    int pay_times = Integer.parseInt(spHelperUtil.get("pay_times", "0")) + 1;
                                    spHelperUtil.put("pay_times", String.valueOf(pay_times));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (amount > 0) {
                                    // The cast truncates toward zero, so an amount of 6.99 is
                                    // reported as 6.
                                    AnalyticsTracker.setPurchase(true, orderBean.getFirstPay(), (int)amount );
                                }
                            } else {
                                // The amount is negated before the cast, e.g. -6.0 becomes 6 and
                                // 3.5 becomes -3.
                                AnalyticsTracker.setPurchase(false, false, (int)(amount*-1) );
                            }
                            boolean needCancel = !TextUtils.isEmpty(orderBean.getEvent()) && orderBean.getEvent().equals("order_notify");
                            if (needCancel) {
                                // checkTask is stopped before the close so the watchdog does not
                                // reopen the socket. The finally clears the field even when close
                                // throws.
                                service.handler.removeCallbacks(service.checkTask);
                                try {
                                    if (service.socketClient != null) {
                                        service.socketClient.close();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    service.socketClient = null;
                                }
                                LogUtil.e("onMessage = close");
                            }
                        }
                    }
                };
                // Blocks this worker thread until the handshake finishes or fails. An exception
                // lands in the outer catch and leaves the new client assigned to the service.
                service.socketClient.connectBlocking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
