package com.ralrirex.game.sdk.plugin;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzUserExtraData;

/**
 * A third-party channel's sign-in and billing. It answers through TfzSDK: init success
 * onResult(1, …), login onLoginResult(channel data JSON), pay onResult(code, …), logout onLogout(),
 * exit onExitResult(boolean).
 */
public interface TfzChannelPlugin {
    /**
     * Called by TfzSDK.init after the plugin is set on both ThreeFiveZeroUser and
     * ThreeFiveZeroPay.
     */
    void init(Activity activity);

    void login();

    void logout();

    void exit();

    /**
     * Reached through ThreeFiveZeroUser, which returns false when no plugin is set.
     */
    boolean isSupport(String method);

    void submitExtraData(TfzUserExtraData data);

    void pay(TfzPayParams params);
}
