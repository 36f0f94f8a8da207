/*
 * Downloads an APK on a background thread while showing a progress popup, then launches the system
 * installer for the saved file. onPreExecute creates the popup and posts its display to the
 * content view. ApkDownloadUtils reports the total size and the running count through the listener
 * methods, which feed setMax and, via publishProgress, setProgress. onPostExecute reads the
 * recorded file path and either builds an install Intent or shows a failure toast.
 */
package com.ralrirex.mobile.ui.update;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.pop.DownloadApkPop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

import java.io.File;

/**
 * 下载安装包
 */
public class DownloadApkTask extends AsyncTask<String, Integer, Boolean> implements DownloadProgressListener {
    private String apkPath;
    DownloadApkPop downloadApkPop;
    private ApkDownloadUtils downloadApkUtils = new ApkDownloadUtils();

    /**
     * One popup is reused per task. Showing it is posted to the content view, so it runs later
     * from the UI thread's message queue.
     */
    public void showDownloadApkPop() {
        if (downloadApkPop == null) {
            downloadApkPop = new DownloadApkPop(TfzSDK.getInstance().getContext());
        }
        View contentView = TfzSDK.getInstance().getContext().getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.post(new DownloadPopupRunnable(this, contentView));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDownloadApkPop();
    }

    /**
     * 子线程下载APK
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] is passed to ApkDownloadUtils, so execute must be given at least one argument.
        // The returned boolean is the success flag checked in onPostExecute.
        return downloadApkUtils.downloadApk(DownloadApkTask.this, params[0]);
    }

    /**
     * 设置APK下载进度
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // If no popup was created, progress is dropped.
        if (downloadApkPop == null) {
            return;
        }
        downloadApkPop.setProgress(values[0]);
    }

    /**
     * 下载完成，安装APK
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        final String PROVIDER = "com.xjl.kdjlol_2716.fileProvider";
        apkPath = ApkDownloadUtils.getApkPath();
        // Installs only when the download reported success and a non-empty path was recorded.
        // Otherwise the update-failure string is toasted.
        if (result && !TextUtils.isEmpty(apkPath)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri
                        = FileProvider.getUriForFile(TfzSDK.getInstance().getContext(), PROVIDER, new File(apkPath));
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            }
            TfzSDK.getInstance().getContext().startActivity(install);
        } else {
            ToastUtil.showToast(TfzSDK.getInstance().getContext(),
                    ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_update_fail"));
        }
    }

    @Override
    public void onProgress(int count) {
        // publishProgress moves the count to onProgressUpdate on the UI thread.
        publishProgress(count);
    }

    @Override
    public void onContentLength(long length) {
        if (downloadApkPop == null) {
            return;
        }
        // The total length becomes the popup's maximum, so later counts show as a fraction of it.
        downloadApkPop.setMax(length);
    }
}
