/*
 * Supplies device identifiers and build details, each fetched on first use and kept in a field of
 * one shared instance. A value that resolved to empty is fetched again on the next call. getImei
 * prefers an IMEI saved through SpHelperUtil, then falls back by Android version, and saves what
 * it finds. OAID, VAID and AAID are only read from that store under their own keys.
 */
package com.ralrirex.mobile.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class DeviceInfo {

    private String osVersion;
    private Uri smsUri = Uri.parse("content://sms/");
    //设备机型
    private String deviceModel;

    private String imei;

    private String uniqueId;

    private static DeviceInfo instance;
    /**
     * 匿名OAID
     */
    private String oaid;
    /**
     * 匿名VAID
     */
    private String vaid;
    /**
     * 匿名AAID
     */
    private String aaid;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public final String getImei() {
        if (TextUtils.isEmpty(imei)) {

            try {
                // A value saved by an earlier call takes priority over querying the device.
                String preImei = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("imei", "");
                if (TextUtils.isEmpty(preImei)) {
                    // From Android 10 (Q) on, the stored OAID is used as the IMEI; older versions
                    // ask TelephonyManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei = DeviceInfo.getInstance().getOaid();
                    } else {
                        imei = ((TelephonyManager) TfzSDK.getInstance().getApplication().getApplicationContext()
                                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    }
                } else {
                    imei = preImei;
                }
                if (!TextUtils.isEmpty(imei)) {
                    // Saving it means later runs skip the device query.
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("imei", imei);
                } else {
                    imei = "";
                }
            } catch (Exception e) {
                // Any exception, such as a SecurityException from getDeviceId without permission,
                // yields "".
                imei = "";
            }
        }
        return imei;
    }

    public final String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            // Example: maker "A" and model "B1" give "A/!/B1".
            deviceModel = Build.MANUFACTURER + "/!/" + Build.MODEL;
        }
        return deviceModel;
    }


    public final String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public final String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            // Gives "" until something has stored the key "OAID", re-reading the store while
            // empty.
            oaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("OAID", "");
        }
        return oaid;
    }

    public final String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            // Same lazy read as getOaid, under the key "VAID".
            vaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("VAID", "");
        }
        return vaid;
    }

    public final String getAaid() {
        if (TextUtils.isEmpty(aaid)) {
            // Same lazy read as getOaid, under the key "AAID".
            aaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("AAID", "");
        }
        return aaid;
    }

    public final String getUniqueId() {
        return uniqueId;
    }

}
