/*
 * Runnable that logs, then reports logout code 8 through TfzConnectSDK's static game callback.
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.mobile.utils.LogUtil;

class LogoutResultRunnable implements Runnable {
    @Override // java.lang.Runnable
    public void run() {
        LogUtil.i("logout sdk inner");
        TfzConnectSDK.mSDKCallBack.onLogoutResult(8);
    }
}
