/*
 * Shows the task's download popup anchored to the given content view. DownloadApkTask posts it to
 * that view's queue.
 */
package com.ralrirex.mobile.ui.update;

import android.view.View;

class DownloadPopupRunnable implements  Runnable {

    final View contentView;
    final DownloadApkTask task;

    DownloadPopupRunnable(DownloadApkTask task, View contentView) {
        super();
        this.task = task;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        task.downloadApkPop
                .showPopupWindow(contentView);
    }
}
