/*
 * Handles the storage-permission result for ApkUpdateStarter and passes the background flag
 * through to DownloadApkService. Without a network it only toasts; on WiFi, or when forceDownload
 * is set, it downloads directly. On other networks it shows the tips popup once, and the popup's
 * update action goes through UpdateTipsListener.
 */
package com.ralrirex.mobile.ui.update;

import com.ralrirex.mobile.utils.permission.PermissionUtil;
import android.app.Activity;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.ui.weight.pop.DownloadApkTipsPop;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

/**
 * Describe: 更新权限回调
 */
final class UpdatePermissionCallback implements PermissionUtil.PermissionResultListener {
    /**
     * The fields are package-visible so UpdateTipsListener can read the same activity, URL and
     * background flag when the user confirms.
     */
    final Activity activity;
    final boolean  forceDownload;
    final String   downloadUrl;
    final boolean  background;
    final String   tipsMessage;

    UpdatePermissionCallback(Activity activity, boolean forceDownload, String downloadUrl,
                             boolean background, String tipsMessage) {
        this.activity = activity;
        this.forceDownload = forceDownload;
        this.downloadUrl = downloadUrl;
        this.background = background;
        this.tipsMessage = tipsMessage;
    }

    @Override
    public final void onPermissionGranted() {
        if (!NetUtils.isNetWorkAvailable(activity)) {
            ToastUtil.showToast(activity,TfzSDK.getInstance().getApplication().getString(
                    ResUtil.getStringId(TfzSDK.getInstance().getContext(),
                            "tfz_str_the_network_is_not_available")));
        } else if (NetUtils.getNetworkType().equals("WIFI") || forceDownload) {
            DownloadApkService.startDownload(this.activity, this.downloadUrl, this.background);
        } else {
            // This flag is shared with StartDownloadPermissionListener, so whichever path shows
            // the tips first suppresses them for the other.
            if (ApkUpdateStarter.shouldShowTips) {
                ApkUpdateStarter.shouldShowTips = false;
                (new DownloadApkTipsPop(this.activity, this.tipsMessage, false, new UpdateTipsListener(this))).showPopupWindow();
            }
        }
    }

    @Override
    public final void onPermissionDenied(String[] permissions, boolean isNeverNotAsk) {
        // Shown for any denial, including when the user chose never to ask again.
        ToastUtil.showToast(activity, ResUtil.getStringId(TfzSDK.getInstance().getApplication(),"tfz_str_denied_external_storage_permission"));
    }
}
