package com.ralrirex.mobile.utils;

import android.content.Context;

/** Screen sizes and a click throttle. */
public final class DisplayUtil {
    private static final long CLICK_INTERVAL_MS = 1000;
    private static long lastClickTime;

    /** True when the previous accepted click was less than a second ago. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime alone, so the second counts from the last accepted
        // click. The first click is always accepted.
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds; 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
