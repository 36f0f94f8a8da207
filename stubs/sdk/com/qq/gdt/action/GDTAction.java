package com.qq.gdt.action;

import android.content.Context;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

/** Stand-in for Tencent GDT user actions (not the vendor's code): logs what it is given. */
public class GDTAction {
    public static void init(Context context, String userActionSetId, String secretKey) {
        AppLog.record("GDTAction.init " + userActionSetId + " " + secretKey);
    }

    public static void logAction(String action) {
        AppLog.record("GDTAction.logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        AppLog.record("GDTAction.logAction " + action + " " + params);
    }
}
