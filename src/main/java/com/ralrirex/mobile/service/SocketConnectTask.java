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

/**
 * Connects the service's socket to the server's /sdk/socket_connect and starts the ping loop.
 */
final class SocketConnectTask implements Runnable {
    final TfzConnectSocketService service;

    SocketConnectTask(TfzConnectSocketService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            // URL-encoded for the query string. It is "" when no session id is stored.
            String sessionId = URLEncoder.encode(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("session_id", ""), "UTF-8");
            String host = URI.create(URLConstant.url).getHost();
            // Refresh first so ws_port comes from the stored user, not a stale in-memory one.
            UserInfoHolder.refresh();
            UserBean user = UserInfoHolder.getUser();
            String port = user == null || TextUtils.isEmpty(user.getWs_port()) ? "9067" : user.getWs_port();
            URI uri = URI.create(URI.create(URLConstant.url).getScheme().replace("http", "ws") + "://" + host + ":" + port + "/sdk/socket_connect?session_id=" + sessionId);
            LogUtil.i("connect socket " + uri);
            // Connects only when no client exists. An existing client is kept even if the port
            // changed, and the ping loop restarts either way.
            if (service.socketClient == null) {
                service.socketClient = new TfzWebSocketClient(uri);
                service.socketClient.connectBlocking();
            }
            TfzConnectSocketService.runMainThreadTask(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
