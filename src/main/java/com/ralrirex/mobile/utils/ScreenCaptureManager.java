/*
 * Singleton that runs a single-frame screen capture through MediaProjection. requestScreenCapture
 * asks the user for consent, and the result must then reach onActivityResult. That method builds
 * the projection, an ImageReader, a virtual display that renders into the reader's surface and
 * finally an ImageAvailableListener. Screen size and density are read once in the constructor and
 * reach the save task through package-private fields.
 */
package com.ralrirex.mobile.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;

import com.ralrirex.game.sdk.TfzSDK;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ScreenCaptureManager {

    MediaProjection mediaProjection;
    VirtualDisplay virtualDisplay;
    int screenHeight;
    int screenWidth;
    ImageReader imageReader;
    private final int densityDpi;
    private Handler handler;
    private Activity activity;
    private MediaProjectionManager projectionManager;
    private static ScreenCaptureManager instance = null;

    /**
     * Only the first call's activity is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ScreenCaptureManager getInstance(Activity act) {
        if (null == instance) {
            instance = new ScreenCaptureManager(act);
        }
        return instance;
    }

    private ScreenCaptureManager(Activity act) {
        activity = act;
        TfzSDK.getInstance().setActivityCallback(new ScreenCaptureActivityCallback(this));
        projectionManager = (MediaProjectionManager) act.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        screenHeight = DisplayUtil.getScreenHeight(act);
        screenWidth = DisplayUtil.getScreenWidth(act);
        densityDpi = act.getResources().getDisplayMetrics().densityDpi;
        handler = new ScreenCaptureHandler(this);
    }

    public final void requestScreenCapture() {
        if (activity != null) {
            // Request code 782 must match the check in onActivityResult, otherwise the consent
            // result is ignored there.
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 782);
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && 782 == requestCode) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            mediaProjection.registerCallback(new ProjectionStopCallback(this), null);
            // RGBA_8888 gives 4-byte pixels that the save task copies straight into an ARGB_8888
            // bitmap; the reader holds at most two images at once.
            imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
            virtualDisplay = mediaProjection.createVirtualDisplay("tfzScreenShot", screenWidth, screenHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, imageReader.getSurface(), null, null);
            imageReader.setOnImageAvailableListener(new ImageAvailableListener(this), null);
        }

    }

}
