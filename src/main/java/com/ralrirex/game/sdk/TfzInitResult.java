package com.ralrirex.game.sdk;

/** Init result handed to {@link TfzSDKListener#onInitResult}. */
public class TfzInitResult {
}
