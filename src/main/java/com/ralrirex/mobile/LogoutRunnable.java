package com.ralrirex.mobile;

import android.app.Activity;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;

final class LogoutRunnable implements Runnable {

    final TfzPlatform platform;

    final Activity activity;

    LogoutRunnable(TfzPlatform platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Uses the activity captured at construction, even if it has finished since.
        TfzConnectSDK.getInstance().sdkLogout(activity);
    }
}
