package com.ralrirex.mobile.utils;

import android.util.Log;

/** SDK log under the tag "TFZ"; info and debug lines only while SWITCH is on, errors always. */
public final class LogUtil {
    public static final String TAG = "TFZ";
    /**
     * Public and mutable; any caller can switch logging on at run time.
     */
    public static boolean SWITCH = false;

    public static void i(String msg) {
        // String.valueOf turns a null message into "null".
        if (SWITCH) Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (SWITCH) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        // Errors are logged even while SWITCH is off.
        Log.e(TAG, String.valueOf(msg));
    }
}
