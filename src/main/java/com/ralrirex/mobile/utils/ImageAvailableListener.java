package com.ralrirex.mobile.utils;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.os.SystemClock;

import com.ralrirex.game.sdk.TfzSDK;

import java.nio.ByteBuffer;

class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

    final MediaProjectionUtils utils;

    ImageAvailableListener(MediaProjectionUtils util) {
        this.utils = util;
    }

    @Override
    public void onImageAvailable(final ImageReader reader) {

        LogUtil.i("onImageAvailable");
        new Thread(new Runnable() {
            @Override
            public void run() {

                Image image = null;
                Bitmap bitmap = null;
                try {
                    // Sleeps 100 ms off the main thread so a complete frame is likely ready before
                    // it is read.
                    SystemClock.sleep(100);
                    image = reader.acquireLatestImage();
                    if (image != null) {
                        // One captured frame is enough, so the projection is stopped at once,
                        // which also runs the stop callback.
                        MediaProjectionUtils.getMediaProjection(ImageAvailableListener.this.utils).stop();
                        final Image.Plane[] planes = image.getPlanes();
                        final ByteBuffer buffer = planes[0].getBuffer();
                        final int pixelStride = planes[0].getPixelStride();
                        // Row padding in bytes: rowStride minus width*pixelStride. With width
                        // 1080, pixelStride 4 and rowStride 4352, n is 32, which gives 8 extra
                        // pixel columns.
                        final int n = planes[0].getRowStride() - MediaProjectionUtils.getScreenWidth(ImageAvailableListener.this.utils) * pixelStride;
                        // The bitmap is widened by the padding so that copyPixelsFromBuffer
                        // matches the buffer layout exactly.
                        bitmap = Bitmap.createBitmap(MediaProjectionUtils.getScreenWidth(ImageAvailableListener.this.utils) + n / pixelStride, MediaProjectionUtils.getScreenHeight(ImageAvailableListener.this.utils), Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        final boolean saveBitmap = LayoutCaptureUtil.saveBitmap(bitmap);

                        if (saveBitmap && TfzSDK.getInstance().getContext() != null) {
                            // The toast must run on the UI thread and is shown only when saving
                            // succeeded.
                            TfzSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
                                }
                            });
                        }
                        LogUtil.i("onImageAvailable1");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {

                    // Recycling and closing in finally frees the bitmap and returns the Image to
                    // the reader even if saving throws.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    if (image != null) {
                        image.close();
                    }
                }
            }
        }).start();
    }
}
