/*
 * Entry point for an APK update: it requests the two external-storage permissions with request
 * code 2 and hands the result to UpdatePermissionCallback, which decides whether to download.
 */
package com.ralrirex.mobile.ui.update;

import android.Manifest;
import android.app.Activity;

import com.ralrirex.mobile.utils.permission.PermissionUtil;

/**
 * Describe：APK 升级启动类
 */
public final class ApkUpdateStarter {
    /**
     * Shared by both permission callbacks in this package. They clear it the first time they show
     * the mobile-data tips popup, so later non-WiFi requests skip it.
     */
    static boolean shouldShowTips = true;

    /**
     * 请求权限
     */
    public static void startDownloadWithPermission(Activity activity, String url, String tips, boolean force, boolean background) {
        PermissionUtil.requestPermissions(activity, 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new UpdatePermissionCallback(activity, force, url, background, tips));
    }

}
