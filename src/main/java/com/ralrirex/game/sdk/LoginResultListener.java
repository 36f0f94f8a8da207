package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

/** Called once the login data are saved. */
public interface LoginResultListener {
    /**
     * realNameAuth and bindPhone arrive with the token; TfzSDK.onLoginResult passes on only the
     * token.
     */
    void onLoginSuccess(boolean realNameAuth, boolean bindPhone, TfzToken token);
}
