package com.ss.android.common.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;

/** Stand-in for the Toutiao Tea SDK's TeaAgent (not the vendor's code): logs what it is given. */
public class TeaAgent {
    public static void init(TeaConfig config) {
        AppLog.record("TeaAgent.init " + config);
    }

    public static void onResume(Context context) {
        AppLog.record("TeaAgent.onResume");
    }

    public static void onPause(Context context) {
        AppLog.record("TeaAgent.onPause");
    }

    public static void setUserUniqueID(String id) {
        AppLog.record("TeaAgent.setUserUniqueID " + id);
    }
}
