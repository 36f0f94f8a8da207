/*
 * A bound service that keeps a second web socket open while clients are bound. Binding can promote
 * the service to the foreground briefly, opens the socket through SocketConnectTask on a new
 * thread and returns a ServiceBinder. The ConnectWatchdog pingTask on the handler checks and pings
 * the socket every 10 seconds, and unbinding removes pingTask and closes the socket. Static
 * helpers bind and unbind callers and report whether the app is in the background.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

import java.util.List;

public class TfzConnectSocketService extends Service {
    /**
     * ConnectWatchdog advances this in 10 000 ms steps and uses it for its once-a-minute ping
     * test.
     */
    long elapsedMillis;
    Handler handler = new Handler();

    TfzWebSocketClient socketClient;
    /**
     * pingTask reposts itself from its own finally block, so it keeps running until it is removed
     * from the handler.
     */
    Runnable pingTask = new ConnectWatchdog(this);

    Dialog dialog;

    private String channelId = "ConnectSocketService";
    /**
     * The flag is static, so it holds the result of the last bindToService across all callers.
     * unbindFromService then unbinds at most once for each successful bind.
     */
    private static boolean bound = false;

    private ServiceBinder mBinder = new ServiceBinder(this);

    // Stops the ping loop, closes the socket and posts a task to the UI thread
    static void stopSocket(TfzConnectSocketService service) {
        // pingTask is removed first so the watchdog cannot reconnect the socket that is closed
        // next.
        service.handler.removeCallbacks(service.pingTask);
        service.closeSocket();
        TfzSDK.getInstance().getContext().runOnUiThread(new SocketStoppedTask(service));
    }

    static void runMainThreadTask(TfzConnectSocketService service) {
        TfzSDK.getInstance().runOnMainThread(new MainThreadTask(service));
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e(this.getClass().getSimpleName() + "  onBind " + intent.getDataString());
        // bindToService sets this extra on Android O and later; the notification is shown and then
        // removed at once.
        if (intent.getBooleanExtra("startForeground", false)) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, "main_service", NotificationManager.IMPORTANCE_HIGH));
            Notification.Builder builder = new Notification.Builder(this).setChannelId(channelId);
            Notification notification = builder.getNotification();
            // startForeground rejects id 0, so an app id of 0 becomes 1.
            startForeground(TfzSDK.getInstance().getAppID() == 0 ? 1 : TfzSDK.getInstance().getAppID(), notification);
            stopForeground(true);
        }
        connectSocket();
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(this.getClass().getSimpleName() + "  onDestroy ");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e(this.getClass().getSimpleName() + "  onUnbind " + intent.getDataString());
        // Same order as stopSocket: the loop is stopped before the socket is closed.
        handler.removeCallbacks(pingTask);
        closeSocket();
        return super.onUnbind(intent);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // The method only logs and does not call the superclass, so calling it on the service
        // object unbinds nothing.
        LogUtil.e(this.getClass().getSimpleName() + "  unbindService " + conn);
    }

    final void connectSocket() {
        try {
            new Thread(new SocketConnectTask(this)).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void closeSocket() {
        try {
            if (this.socketClient != null) {
                this.socketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The field is cleared in finally, so even a failing close leaves it null for
            // ConnectWatchdog to reconnect.
            this.socketClient = null;
        }
    }

    public static boolean isBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            // A missing process list counts as background, and so does any exception below.
            if (appProcesses == null)
                return true;
            boolean res = true;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only this app's own process is checked. It counts as foreground when its
                // importance is visible or foreground, e.g. IMPORTANCE_FOREGROUND makes the result
                // false.
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                            || appProcess.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        res = false;
                    }
                }
            }
            return res;
        } catch (Exception e) {
            return true;
        }
    }

    public static void bindToService(Context context, ServiceConnection serviceConnection) {
        try {
            Intent intent = new Intent(context, TfzConnectSocketService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("startForeground", true);
            }
            // bindService returns false when the bind fails, which leaves bound false so
            // unbindFromService does nothing.
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtil.i("bindService bindService " + bound);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void unbindFromService(Context context, ServiceConnection serviceConnection) {
        try {
            if (bound) {
                context.unbindService(serviceConnection);
                bound = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
