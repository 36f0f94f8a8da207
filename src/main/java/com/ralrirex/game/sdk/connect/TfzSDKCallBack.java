package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

/** The game's callback: init 1 = success, logout 8, pay 10/11/33/48. */
public interface TfzSDKCallBack {
    /**
     * Code 1 is success; the demo waits for "onInitResult 1".
     */
    void onInitResult(int code);

    void onLoginResult(TfzToken token);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExit();
}
