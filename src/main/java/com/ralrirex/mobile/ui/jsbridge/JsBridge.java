/*
 * Exposes three methods to JavaScript in a WebView. Two of them read and write one shared string
 * through the JsBridgeContext singleton, and the third dismisses the hosting dialog. Both data
 * calls use the fixed key "js", so whatever the page writes is what it later reads back.
 */
package com.ralrirex.mobile.ui.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.JavascriptInterface;

/**
 * Describe: H5 与 Android 交互桥
 */
public class JsBridge {
    private Context context;
    private DialogFragment dialog;
    private JsBridgeContext dataStore;

    public JsBridge(DialogFragment dialog, Context context) {
        this.context = context;
        this.dialog = dialog;
    }


    /**
     * 向js输出信息
     */
    @JavascriptInterface
    public String giveInformation(String key) {
        // The key argument is not used. The value stored under "js" comes back, or an empty string
        // if nothing has been written yet.
        dataStore = JsBridgeContext.getInstance(context);
        return dataStore.get("js");
    }



    /**
     * 关闭当前的 Fragment
     */
    @JavascriptInterface
    public void openAndroid(final String name) {
        // JavaScript interface methods run on a WebView background thread, so the dismiss is
        // posted to the main looper, where fragment calls must run.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存js传入的数据
     */
    @JavascriptInterface
    public void writeData(String data) {
        dataStore = JsBridgeContext.getInstance(context);
        dataStore.put("js", data);
    }

}
