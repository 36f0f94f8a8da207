/*
 * Writes bitmaps as PNG files and broadcasts a media-scan request for each saved file.
 * getStorageDir picks the output root. captureView renders a View through its drawing cache and
 * passes it to saveBitmap, which ImageSaveTask also calls for projection frames.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.version.AppVersionInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 截图保存到本地存储空间
 */
public final class ScreenshotUtil {
    /**
     * Returns true only after the PNG is written and flushed and the scan broadcast is sent; any
     * exception gives false. Missing directories are created, and a file that already has the name
     * is overwritten, e.g. by a second capture in the same second.
     */
    public static boolean saveBitmap(Bitmap bitmap, String saveDirName, String fileName) {
        OutputStream fos = null;
        try {
            File dirMkdirs = new File(saveDirName);
            if (!dirMkdirs.exists()) {
                dirMkdirs.mkdirs();
            }

            File file = new File(saveDirName, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new BufferedOutputStream(new FileOutputStream(file));
            //compress存盘（如果要缩略图可以在此压缩）
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            //让相册感知照片的存在（否则不刷新相册是没有相片的）
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            TfzSDK.getInstance().getContext().sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * External storage root when its state is MEDIA_MOUNTED, otherwise the app's internal cache
     * directory.
     */
    public static String getStorageDir( Context context) {
        String dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            dir = context.getCacheDir().getPath();
        }
        return dir;
    }

    /**
     * Saves the view's drawing cache as a screenshot.
     */
    public static boolean captureView(View view) {
        try {
            if (TfzSDK.getInstance().getContext() != null) {
                String saveDirName = ScreenshotUtil.getStorageDir(TfzSDK.getInstance().getContext()) + "/" + AppVersionInfo.getInstance().getAppName() + "/";
                String fileName = (System.currentTimeMillis() / 1000) + ".png";
                // Measures with UNSPECIFIED specs so the view sizes itself to its content before
                // the drawing cache is built; returns false when the SDK context is null.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                return ScreenshotUtil.saveBitmap(view.getDrawingCache(), saveDirName, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
