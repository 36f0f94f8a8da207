package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

/** What TfzSDK tells the SDK's connect layer. */
public interface TfzSDKListener {
    /**
     * Of these, TfzSDK itself calls onResult, onLogout, onExitResult and onAuthResult.
     */
    void onInitResult(TfzInitResult result);

    void onResult(int code, String msg);

    void onLogout();

    void onExitResult(boolean success);

    void onAuthResult(TfzToken token);

    void onPayResult(TfzPayResult result);
}
