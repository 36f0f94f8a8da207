/*
 * Holds the activity and pay parameters from TfzPlatform.tfzPay so the payment can be posted to
 * the UI thread, where run passes both to the connect SDK's pay call.
 */
package com.ralrirex.mobile;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;

final class PayRunnable implements Runnable {

    final TfzPlatform platform;

    final Activity activity;

    final TfzPayParams params;

    PayRunnable(TfzPlatform platform, Activity activity, TfzPayParams params) {
        this.platform = platform;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        TfzConnectSDK.getInstance().sdkPay(activity, params);
    }
}
