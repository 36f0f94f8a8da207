/*
 * Keeps the connection of TfzConnectSocketService alive with a check that runs every 10 seconds on
 * the service's handler. Each run reconnects when the client is missing or closed and advances the
 * service's elapsedMillis by 10 000. It sends a ping only while the socket is open, the count is a
 * whole minute and the app is not in the background.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

final class ConnectWatchdog implements Runnable {
    final TfzConnectSocketService service;

    ConnectWatchdog(TfzConnectSocketService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            if (service.socketClient != null) {
                LogUtil.i("client.isClosed() = " + service.socketClient.isClosed());
                if (service.socketClient.isClosed()) {
                    service.closeSocket();
                    service.connectSocket();
                }
            } else {
                service.connectSocket();
                LogUtil.i("initSocketClient");
            }
            // One tick is 10 000 ms, so when counting starts from zero the minute test below
            // passes on every sixth tick, e.g. at 60 000 and 120 000.
            service.elapsedMillis += 10 * 1000;
            LogUtil.i("TIME = " + service.elapsedMillis + " isBackground : " + TfzConnectSocketService.isBackground(TfzSDK.getInstance().getContext()) + "  " + (service.elapsedMillis % (1000 * 60) == 0));
            if ((service.socketClient != null && !service.socketClient.isClosed())
                    & (service.elapsedMillis % (1000 * 60) == 0)
                    && !TfzConnectSocketService.isBackground(TfzSDK.getInstance().getContext())) {
                service.socketClient.send("{\"M\":\"\",\"C\":\"socket\",\"A\":\"socket_message_ping\"}");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The repost sits in finally, so the loop continues even after an exception; removing
            // pingTask from the handler is what stops it.
            service.handler.postDelayed(service.pingTask, 10 * 1000);
        }
    }
}
