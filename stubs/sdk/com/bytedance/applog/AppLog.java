package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ByteDance AppLog (not the vendor's code): logs what it is given. EVENTS collects a
 * line per call of every ad SDK stand-in, for tests.
 */
public class AppLog {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void record(String line) {
        EVENTS.add(line);
        System.out.println("[ad sdk stand-in] " + line);
    }

    public static String getAbSdkVersion() {
        return "stand-in";
    }

    public static void init(Context context, InitConfig config) {
        record("AppLog.init " + config);
    }

    public static void setUserUniqueID(String id) {
        record("AppLog.setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        record("AppLog.onEventV3 " + event + " " + params);
    }
}
