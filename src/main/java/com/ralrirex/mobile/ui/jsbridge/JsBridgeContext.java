/*
 * Process-wide holder for the bridge's data. Values are kept in the private "tfz_js_bridge"
 * SharedPreferences file, so they persist outside any one page or dialog.
 */
package com.ralrirex.mobile.ui.jsbridge;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * Describe:jsbridge数据上下文
 * A small key-value store (SharedPreferences) that keeps what the H5 page writes through JsBridge.
 */
public final class JsBridgeContext {

    private static JsBridgeContext instance;
    private Context context;
    private DialogFragment dialog;

    public JsBridgeContext(DialogFragment dialog, Context context) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Built once from the application context, so no short-lived Activity is held. Later calls
     * return the first instance and ignore their argument, and its dialog field is always null
     * here.
     */
    public static synchronized JsBridgeContext getInstance(Context context) {
        if (instance == null) {
            instance = new JsBridgeContext(null, context.getApplicationContext());
        }
        return instance;
    }

    public String get(String key) {
        return context.getSharedPreferences("tfz_js_bridge", Context.MODE_PRIVATE).getString(key, "");
    }

    public void put(String key, String value) {
        // apply() writes to disk asynchronously, but an immediate get() already sees the new value
        // in the in-memory preferences.
        context.getSharedPreferences("tfz_js_bridge", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

}
