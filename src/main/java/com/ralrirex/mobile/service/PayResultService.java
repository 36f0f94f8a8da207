/*
 * Polls the server over HTTP for the result of a recent payment instead of holding a socket. Each
 * queryPayResult posts a request whose parser waits 20 seconds and then fetches through
 * HttpFetcher. A successful order is recorded with its running totals, and the outcome is reported
 * to AnalyticsTracker. Empty or unparsable replies start another query, and a failed first result
 * waits three minutes and queries once more; the success and failure callbacks passed to post do
 * nothing.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.cookie.OrderDatabase;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.parser.ResponseParser;
import com.ralrirex.mobile.http.fetcher.HttpFetcher;
import com.ralrirex.mobile.http.response.HttpResponse;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.stats.analytics.AnalyticsTracker;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.mobile.version.AppVersionInfo;

/**
 * 查询支付结果Service
 */
public class PayResultService extends Service {
    /**
     * The app name doubles as the notification channel id.
     */
    private static final String channelId = AppVersionInfo.getInstance().getAppName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Callers that used startForegroundService set this extra, and the service must then
            // call startForeground. stopForeground(true) right after it removes the notification
            // again.
            if (intent.getBooleanExtra("startForeground", false)) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(channelId, "主服务", NotificationManager.IMPORTANCE_HIGH));
                Notification.Builder builder = new Notification.Builder(this).setChannelId(channelId);
                Notification notification = builder.getNotification();
                // The app id is used as the notification id as it is.
                startForeground(TfzSDK.getInstance().getAppID(), notification);
                stopForeground(true);
            }
            // isFirst decides whether a failed result earns the one delayed retry.
            queryPayResult(intent.getBooleanExtra("isFirst", false));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 查询服务器在这段时间内是否有新订单
     */
    public void queryPayResult(boolean isFirst) {
        // All the work happens inside parse, so the outcome is handled there and parse returns
        // null on every path.
        HttpUtils.getInstance().post(new ResponseParser() {
            @Override
            public HttpResponse parse(String s) {
                try {
                    // Blocks the thread running parse for 20 seconds before each fetch, so every
                    // retry below also starts 20 seconds later.
                    Thread.sleep(20 * 1000);
                    HttpResponse response = new HttpFetcher().fetch();

                    if (!TextUtils.isEmpty(response.getBody())) {
                        QueryOrderBean orderBean = GsonUtil.getInstance().toModel(response.getBody(), QueryOrderBean.class);
                        if (orderBean == null) {
                            // A body that does not map to QueryOrderBean starts a fresh query with
                            // isFirst false and ends this one.
                            queryPayResult(false);
                            return null;
                        }
                        float amount = Float.parseFloat(orderBean.getCallback_amount());
                        if (orderBean.getResult().equals("1")) {
                            try {
                                OrderDatabase.getInstance(TfzSDK.getInstance().getContext()).saveOrder(
                                        orderBean.getUsername(),
                                        orderBean.getAmount(),
                                        orderBean.getOrderId());
                                SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                                // These are the same running totals as in the socket paths: the
                                // stored pay_amount string grows by the order amount and pay_times
                                // by one. Failures are ignored and skip the remaining puts.
                                float pay_amount = Float.parseFloat(spHelperUtil.get("pay_amount", "0")) + Float.parseFloat(orderBean.getAmount());
                                spHelperUtil.put("pay_amount", String.valueOf(pay_amount));
                                int pay_times = Integer.parseInt(spHelperUtil.get("pay_times", "0")) + 1;
                                spHelperUtil.put("pay_times", String.valueOf(pay_times));
                            } catch (Exception ignored) {

                            }

                            if (amount > 0) {
                                AnalyticsTracker.setPurchase(true, orderBean.getFirstPay(), (int)amount );
                            }
                        } else {
                            //try again after 3 min
                            if (isFirst) {
                                try {
                                    Thread.sleep(180 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                queryPayResult(false);
                            }
                            // The amount is negated before the cast, e.g. -6.0 is reported as 6.
                            AnalyticsTracker.setPurchase(false, false, (int)(amount*-1) );
                        }
                    } else {
                        // An empty body starts a new query at once, and that query still waits 20
                        // seconds before it fetches.
                        queryPayResult(false);
                    }
                } catch (Exception e) {
                    // Any exception, including a failed parse of callback_amount, ends this query
                    // without a retry.
                    LogUtil.i("doQueryPayResult = ERROR");
                    e.printStackTrace();
                }
                return null;
            }
        }, new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String url, T t) {

            }

            @Override
            public <T> void onFailed(String errCode, T t) {

            }
        }, CommonBean.class);
    }

}
