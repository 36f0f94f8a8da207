package com.ralrirex.mobile.http.bitmap;

import android.graphics.Bitmap;

/**
 * Receives the image BitmapDownloadTask loaded (null when it failed).
 */
public interface BitmapCallback {
    /**
     * Runs on the main thread. The bitmap is null after any download or decode failure.
     */
    void onBitmapLoaded(Bitmap bitmap);
}
