package com.ralrirex.mobile.utils;

import android.os.Handler;
import android.os.Message;

class ScreenCaptureHandler extends Handler {

    final ScreenCaptureManager utils;

    ScreenCaptureHandler(ScreenCaptureManager util) {
        this.utils = util;
    }

    @Override
    public void handleMessage(Message msg) {
        // No messages are handled; it only ties work to the thread that created it.
        super.handleMessage(msg);
    }
}
