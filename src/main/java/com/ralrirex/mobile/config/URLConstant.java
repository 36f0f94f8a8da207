/*
 * Picks the server base URL once at class load: a non-empty TFZ_DEFAULT_URL SDK parameter wins,
 * otherwise DEFAULT_URL is used.
 */
package com.ralrirex.mobile.config;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

/**
 * Url地址常量类
 */
public final class URLConstant {

    public static String DEFAULT_URL = "https://sdk.default.example/";
    //备用URL
    public static String BACKUP_URL = "https://sdk.backup.example/";

    public static String url = DEFAULT_URL;

    static{
        final String defaultURL = TfzSDK.getInstance().getSDKParams().getString("TFZ_DEFAULT_URL");
        if(TextUtils.isEmpty(defaultURL)){
            url = DEFAULT_URL;
        }else{
            url = defaultURL;
        }
        // Logs the raw parameter, so null here means url fell back to DEFAULT_URL.
        LogUtil.i("URLConstant url = " + defaultURL);
    }
}
