/*
 * Runnable posted to the UI thread after a screenshot saves; it shows the localized success string
 * through ToastUtil, using the SDK's current context.
 */
package com.ralrirex.mobile.utils;

import com.ralrirex.game.sdk.TfzSDK;

/** 截图成功 Toast 提示任务 */
final class ScreenshotToastTask implements Runnable {

    final ImageSaveTask owner;

    ScreenshotToastTask(ImageSaveTask task) {
        super();
        owner = task;
    }

    public final void run() {
        ToastUtil.showToast(TfzSDK.getInstance().getContext()
            , TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
    }
}
