package com.ss.android.common.lib;

import com.bytedance.applog.AppLog;

/** Stand-in for the Toutiao Tea SDK's EventUtils (not the vendor's code): logs what it is given. */
public class EventUtils {
    public static void setRegister(String type, boolean success) {
        AppLog.record("EventUtils.setRegister " + type + " " + success);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        AppLog.record("EventUtils.setPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency + " " + success + " " + amount);
    }
}
