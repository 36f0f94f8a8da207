package com.ralrirex.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralrirex.game.sdk.TfzSDK;

/** Network state. */
public final class NetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        // A null context or missing service both count as no network.
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE", or "" when there is no connection or another kind. */
    public static String getNetworkType() {
        // Uses the SDK's application context; before it is set the result is "".
        NetworkInfo info = activeNetwork(TfzSDK.getInstance().getApplication());
        if (info == null || !info.isConnected()) return "";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        // Any other connected type, such as Ethernet, gives "".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "";
    }

    /** The mobile network operator's name, "" when unknown. */
    public static String getCurrentCarrierType() {
        Context context = TfzSDK.getInstance().getApplication();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The name can also be empty, for example without a SIM.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
