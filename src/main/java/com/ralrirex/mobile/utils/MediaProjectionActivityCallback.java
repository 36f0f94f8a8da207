package com.ralrirex.mobile.utils;

import android.content.Intent;

import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;

class MediaProjectionActivityCallback extends TfzActivityCallbackAdapter {

    final MediaProjectionUtils utils;

    MediaProjectionActivityCallback(MediaProjectionUtils util) {
        this.utils = util;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("MediaProjectionUtils  onActivityResult = ");
        // Forwards the SDK activity result so the projection permission result reaches
        // MediaProjectionUtils.
        utils.onActivityResult(requestCode, resultCode, data);
    }
}
