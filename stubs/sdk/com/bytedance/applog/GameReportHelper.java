package com.bytedance.applog;

/** Stand-in for ByteDance AppLog's GameReportHelper (not the vendor's code): logs what it is given. */
public class GameReportHelper {
    public static void onEventRegister(String type, boolean success) {
        AppLog.record("GameReportHelper.onEventRegister " + type + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        AppLog.record("GameReportHelper.onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency + " " + success + " " + amount);
    }
}
