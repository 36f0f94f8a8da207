/*
 * Connects the tips popup's buttons back to UpdatePermissionCallback. Confirming starts the
 * download with the callback's activity, URL and background flag; cancelling does nothing.
 */
package com.ralrirex.mobile.ui.update;

import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.ui.weight.pop.DownloadApkTipsPop;

final class UpdateTipsListener implements DownloadApkTipsPop.DownloadApkTipsListener {
    final UpdatePermissionCallback parentCallback;

    UpdateTipsListener(UpdatePermissionCallback permissionCallback) {
        parentCallback = permissionCallback;
    }

    @Override
    public final void update() {
        DownloadApkService.startDownload(parentCallback.activity, parentCallback.downloadUrl, parentCallback.background);
    }

    @Override
    public final void cancel() {
    }
}
