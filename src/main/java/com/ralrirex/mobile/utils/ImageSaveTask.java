/*
 * Grabs one frame from the capture ImageReader and stops the media projection, so each capture is
 * one-shot. It copies the RGBA plane into a Bitmap and saves it as a PNG under the storage dir
 * plus the app name, named by the current Unix seconds. On success it posts a toast to the UI
 * thread; the finally block always releases the bitmap and the image.
 */
package com.ralrirex.mobile.utils;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.os.SystemClock;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.version.AppVersionInfo;

import java.nio.ByteBuffer;

/** 图片保存任务 */
final class ImageSaveTask implements Runnable {
    final ImageAvailableListener owner;
    final ImageReader reader;
    ImageSaveTask(ImageAvailableListener listener, ImageReader imageReader) {
        super();
        owner = listener;
        reader = imageReader;
    }
    public final void run() {
        Bitmap bitmap = null;
        Image image  = null;
        try {
            // Pauses 100 ms on this thread before taking the newest frame; a null image means no
            // frame was ready and nothing is saved.
            SystemClock.sleep(100L);
            image = reader.acquireLatestImage();
            if (image != null) {
                owner.captureManager.mediaProjection.stop();
                Image.Plane planes[] = image.getPlanes();
                ByteBuffer 	bytebuffer 		   = planes[0].getBuffer();
                int pixelStride 	= planes[0].getPixelStride();
                // Row stride can exceed width × pixelStride; e.g. width 1080, pixelStride 4,
                // rowStride 4352 gives 32 padding bytes, so the bitmap is 1080 + 8 = 1088 pixels
                // wide and keeps the padding columns.
                int rowPadding		= planes[0].getRowStride() - pixelStride * owner.captureManager.screenWidth;
                int bitmapWidth		= owner.captureManager.screenWidth + rowPadding / pixelStride;
                int bitmapHeight	= owner.captureManager.screenHeight;
                bitmap 				= Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(bytebuffer);
                if (ScreenshotUtil.saveBitmap(bitmap,
						ScreenshotUtil.getStorageDir(TfzSDK.getInstance().getContext()) + "/" + AppVersionInfo.getInstance().getAppName() + "/",
						(System.currentTimeMillis() / 1000) + ".png")
                        && TfzSDK.getInstance().getContext() != null) {
                    TfzSDK.getInstance().getContext().runOnUiThread(new ScreenshotToastTask(this));
                }
                LogUtil.i("onImageAvailable1");
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (image != null) {
                image.close();
            }
        }
    }
}
