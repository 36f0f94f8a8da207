package com.ralrirex.mobile.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralrirex.mobile.ui.update.DownloadApkTask;

/**
 * Downloads and installs an update apk (DownloadApkTask); in the background it runs inside this
 * service so it goes on when the activity is gone.
 */
public class DownloadApkService extends Service {

    public static void startDownload(Activity activity, String url) {
        // Defaults to a background download inside the service.
        startDownload(activity, url, true);
    }

    public static void startDownload(Activity activity, String url, boolean background) {
        if (background) {
            activity.startService(new Intent(activity, DownloadApkService.class).putExtra("url", url));
        } else {
            // Runs without the service, so it is not kept alive after the activity is gone.
            new DownloadApkTask().execute(url);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing url stops this start at once.
        if (intent != null && intent.getStringExtra("url") != null) {
            new DownloadApkTask() {
                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // stopSelf(startId) stops only if no newer start came in, so an overlapping
                    // download keeps the service alive.
                    stopSelf(startId);
                }
            }.execute(intent.getStringExtra("url"));
        } else {
            stopSelf(startId);
        }
        // Not restarted after the process is killed, so an interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
