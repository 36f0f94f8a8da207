package com.ralrirex.mobile.ui.update;

import android.app.Activity;

import com.ralrirex.mobile.utils.permission.PermissionUtil;

/**
 * Describe：APK 升级启动类
 */
public final class ApkUpdateStarter {
    static boolean shouldShowTips = true;

    /**
     * 请求权限
     */
    public static void startDownloadWithPermission(Activity context, String url, String tips, boolean force, boolean hideNotice) {
        PermissionUtil.requestPermissions(context, 2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                new UpdatePermissionCallback(context, force, url, hideNotice, tips));
    }

}
