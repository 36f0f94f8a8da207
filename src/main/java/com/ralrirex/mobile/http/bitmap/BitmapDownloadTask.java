package com.ralrirex.mobile.http.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ralrirex.mobile.utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image URL and hands the decoded bitmap to the callback on the main thread.
 */
public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private final BitmapCallback callback;

    public BitmapDownloadTask(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            // Only urls[0] is loaded. Calling with no URL falls into the catch and yields null.
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            // Data that is not an image decodes to null and reaches the callback like a failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogUtil.e("bitmap download failed " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With no callback the download still runs and its result is discarded.
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
