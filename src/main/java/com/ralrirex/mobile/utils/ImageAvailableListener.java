package com.ralrirex.mobile.utils;

import android.media.ImageReader;

class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

    final ScreenCaptureManager captureManager;

    ImageAvailableListener(ScreenCaptureManager manager) {
        this.captureManager = manager;
    }

    @Override
    public void onImageAvailable(final ImageReader reader) {

        LogUtil.i("onImageAvailable");
        // Reading and saving the frame runs off the main thread; ImageSaveTask posts the toast back.
        new Thread(new ImageSaveTask(this, reader)).start();
    }
}
