/*
 * Builds the pay-order socket URL from the base URL, the stored session id and the user's ws_port.
 * It then opens a PayOrderSocketClient on the worker thread it runs on and stores the client on
 * PayResultWebSocketService. PayResultWebSocketService.connectSocket starts it on a new thread.
 */
package com.ralrirex.mobile.service;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.info.UserInfoHolder;
import com.ralrirex.mobile.model.LoginBean.UserBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;
import java.net.URLEncoder;

final class SocketConnector implements Runnable {
    final PayResultWebSocketService service;
    final boolean newOrder;

    SocketConnector(PayResultWebSocketService service, boolean newOrder) {
        this.service = service;
        this.newOrder = newOrder;
    }

    @Override
    public final void run() {
        try {
            String session_id = URLEncoder.encode(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("session_id", ""));
            String host = URI.create(URLConstant.url).getHost();

            // The cached user is refreshed before it is read; a null user or an empty ws_port
            // falls back to port 9067 below.
            UserInfoHolder.refresh();
            UserBean userModel = UserInfoHolder.getUser();

            // built but not appended to the socket URL
            String order = newOrder && !TextUtils.isEmpty(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", "")) ? ("&order_id=" + SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", "")) : "";

            String server;
            if (userModel == null || TextUtils.isEmpty(userModel.getWs_port())) {
                //失败，默认端口
                server = URI.create(URLConstant.url).getScheme().replace("http", "ws") + "://" + host + ":9067/pay/order/socket_connect?session_id=" + session_id;
            } else {
                //成功，含Ws_port
                server = URI.create(URLConstant.url).getScheme().replace("http", "ws") + "://" + host + ":" + userModel.getWs_port() + "/pay/order/socket_connect?session_id=" + session_id;
            }

            URI uri = URI.create(server);
            LogUtil.e("onStartCommand = " + uri.getHost() + ":" + uri.getPort() + uri.getPath());
            // An existing client is kept, so this run connects only when the service has none. The
            // connector passes itself so the client can reach the service.
            if (service.socketClient == null) {
                service.socketClient = new PayOrderSocketClient(this, uri);
                // Blocks this thread until the handshake ends; an exception is printed and the
                // service keeps the new client.
                service.socketClient.connectBlocking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
