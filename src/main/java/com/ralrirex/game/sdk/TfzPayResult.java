package com.ralrirex.game.sdk;

/** Pay result handed to {@link TfzSDKListener#onPayResult}. */
public class TfzPayResult {
}
