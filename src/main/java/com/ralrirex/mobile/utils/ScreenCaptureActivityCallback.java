package com.ralrirex.mobile.utils;

import android.content.Intent;

import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;

class ScreenCaptureActivityCallback extends TfzActivityCallbackAdapter {

    final ScreenCaptureManager utils;

    ScreenCaptureActivityCallback(ScreenCaptureManager util) {
        this.utils = util;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("ScreenCaptureManager onActivityResult = ");
        // Forwards the SDK activity result so the projection permission result reaches
        // ScreenCaptureManager.
        utils.onActivityResult(requestCode, resultCode, data);
    }
}
