package com.ralrirex.mobile.utils;

import android.content.Intent;

import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;

/**
 * The SDK's activity callback that forwards activity results to ScreenCaptureManager.
 */
class ScreenCaptureActivityCallback extends TfzActivityCallbackAdapter {

    final ScreenCaptureManager manager;

    ScreenCaptureActivityCallback(ScreenCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logged only while LogUtil.SWITCH is on.
        LogUtil.i("ScreenCaptureManager onActivityResult = ");
        // Forwards the SDK activity result so the projection permission result reaches
        // ScreenCaptureManager.
        manager.onActivityResult(requestCode, resultCode, data);
    }
}
