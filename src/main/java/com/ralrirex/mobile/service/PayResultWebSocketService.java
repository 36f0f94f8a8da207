/*
 * A foreground-capable service that holds the state shared by SocketConnector,
 * PayOrderSocketClient and SocketWatchdog: the current socket client, the handler that runs the
 * watchdog every 10 seconds, and the elapsed time the watchdog counts. Each start command opens
 * the socket and schedules the first check.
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
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.version.AppVersionInfo;

public class PayResultWebSocketService extends Service {
    private static final String channelId = AppVersionInfo.getInstance().getAppName();
    long elapsedMillis;
    /**
     * The handler is created with the service, so it posts to the looper of the thread that
     * constructs the service.
     */
    Handler handler = new Handler();
    TfzWebSocketClient socketClient;
    Runnable checkTask = new SocketWatchdog(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra("startForeground", false)) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(channelId, "main_service", NotificationManager.IMPORTANCE_HIGH));
                Notification.Builder builder = new Notification.Builder(this).setChannelId(channelId);
                Notification notification = builder.getNotification();
                // startForeground rejects id 0, so an app id of 0 is replaced by 1.
                startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
                stopForeground(true);
            }
            // newOrder is false here, so the connector does not add the order part.
            connectSocket(false);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    void connectSocket(boolean newOrder) {
        try {
            // The connect runs on its own thread because SocketConnector blocks on the handshake.
            // Removing checkTask before posting drops any check already queued.
            new Thread(new SocketConnector(this, newOrder)).start();
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 10 * 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void launchService(Context context) {
        Intent socketService = new Intent(context, PayResultWebSocketService.class);
        // On Android O and later, a service started with startForegroundService must call
        // startForeground, and the startForeground extra makes onStartCommand do that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            socketService.putExtra("startForeground", true);
            context.startForegroundService(socketService);
        } else {
            context.startService(socketService);
        }
    }
}
