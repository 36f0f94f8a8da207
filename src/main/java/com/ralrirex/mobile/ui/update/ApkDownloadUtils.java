package com.ralrirex.mobile.ui.update;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update apk to a file in the app's cache dir (the FileProvider's cache-path).
 */
public class ApkDownloadUtils {

    /**
     * The file name is always the same, so each download overwrites the previous apk.
     */
    public static String getApkPath() {
        return new File(TfzSDK.getInstance().getApplication().getCacheDir(), "update.apk").getAbsolutePath();
    }

    public boolean downloadApk(DownloadProgressListener listener, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 30 s between reads. A longer stall ends in the catch and returns
            // false.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200 returns false before a file is touched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the server sends no length; it is passed on as it is.
            listener.onContentLength(conn.getContentLength());
            File file = new File(getApkPath());
            // mkdirs does nothing when the cache dir already exists.
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
                // Reports the running total after every read, e.g. three full 8192-byte reads
                // report 8192, 16384 and 24576.
                listener.onProgress(count);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            LogUtil.e("apk download failed " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
