/*
 * A watchdog for PayResultWebSocketService that runs on its handler every 10 seconds. It
 * reconnects a closed or missing socket. After 60 ticks without a close resetting the count, it
 * closes the socket and stops rescheduling itself.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.mobile.utils.LogUtil;

final class SocketWatchdog implements Runnable {
    final PayResultWebSocketService service;
    SocketWatchdog(PayResultWebSocketService service){ this.service = service; }
    public final void run() {
        if (service.socketClient != null) {
            LogUtil.i("client.isClosed() = " + service.socketClient.isClosed());
            // A closed client is released and replaced, and the reconnect passes newOrder true.
            if (service.socketClient.isClosed()) {
                try {
                    if (service.socketClient != null) {
                        service.socketClient.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    service.socketClient = null;
                }
                service.connectSocket(true);
            }        
        } else {
            service.connectSocket(false);
            LogUtil.i("initSocketClient");
        }
        
        service.elapsedMillis += 10 * 1000;
        LogUtil.i("TIME = " + service.elapsedMillis);
        // Ten minutes is 60 ticks of 10 000 ms. For example, the 60th tick reaches 600 000 and
        // ends the loop, because the repost happens only in the else branch.
        if (service.elapsedMillis >= 10 * 60 * 1000) {
            service.elapsedMillis = 0;
            try {
                if (service.socketClient != null) {
                    service.socketClient.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                service.socketClient = null;
            }
        } else {
            service.handler.postDelayed(service.checkTask, 10 * 1000);
        }
    }
}
