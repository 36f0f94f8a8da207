package com.ralrirex.game.sdk;

/** Tells the game the real-name state: json is {"adult":…,"uid":…}. */
public interface TfzSDKRealNameListener {
    /**
     * The json arrives as a string; the listener parses it.
     */
    void onCallBack(boolean success, String json);
}
