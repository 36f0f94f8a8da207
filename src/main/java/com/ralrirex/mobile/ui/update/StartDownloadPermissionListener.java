/*
 * Permission callback that starts an APK download once storage access is granted, choosing by
 * network state. With no network it only toasts; on WiFi, or when the update is forced, it
 * downloads at once. On any other network it shows a confirmation popup, and only the first time.
 * It mirrors UpdatePermissionCallback, but uses the two-argument startDownload with no background
 * flag and an inline tips listener.
 */
package com.ralrirex.mobile.ui.update;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.ui.weight.pop.DownloadApkTipsPop;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;

final class StartDownloadPermissionListener implements PermissionUtil.PermissionResultListener {
    final Activity activity;
    final boolean forceDownload;
    final String downloadUrl;
    final String tipsMessage;

    StartDownloadPermissionListener(Activity activity, boolean forceDownload, String downloadUrl, String tipsMessage) {
        this.activity = activity;
        this.forceDownload = forceDownload;
        this.downloadUrl = downloadUrl;
        this.tipsMessage = tipsMessage;
    }

    @Override
    public void onPermissionDenied(String[] permissions, boolean isNeverNotAsk) {
        // The same toast is shown whether or not the user chose never to ask again; isNeverNotAsk
        // is not read.
        ToastUtil.showToast(activity, ResUtil.getStringId(
                TfzSDK.getInstance().getApplication(), "tfz_str_denied_external_storage_permission"));
    }

    @Override
    public void onPermissionGranted() {
        if (!NetUtils.isNetWorkAvailable(activity)) {
            ToastUtil.showToast(activity,
                    TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(),
                            "tfz_str_the_network_is_not_available")));
        } else if (NetUtils.getNetworkType().equals("WIFI") || forceDownload) {
            DownloadApkService.startDownload(activity, downloadUrl);
        } else {
            // The static flag is cleared before the popup opens. A later request on a non-WiFi
            // network finds it false and neither shows the popup nor downloads.
            if (ApkUpdateStarter.shouldShowTips) {
                ApkUpdateStarter.shouldShowTips = false;
                (new DownloadApkTipsPop(activity, tipsMessage, false, new DownloadApkTipsPop.DownloadApkTipsListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void update() {
                        DownloadApkService.startDownload(activity, downloadUrl);
                    }
                })).showPopupWindow();
            }
        }
    }
}
