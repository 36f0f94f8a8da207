package com.ralrirex.mobile.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the Looper of the thread that creates it; creating it on a thread without one throws.
 */
class ScreenCaptureHandler extends Handler {

    final ScreenCaptureManager manager;

    ScreenCaptureHandler(ScreenCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // No messages are handled; it only ties work to the thread that created it.
        super.handleMessage(msg);
    }
}
