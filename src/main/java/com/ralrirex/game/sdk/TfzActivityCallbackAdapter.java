package com.ralrirex.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** Game activity lifecycle events that TfzSDK hands on; override the ones you need. */
public class TfzActivityCallbackAdapter {
    /**
     * Every method here does nothing, so a subclass overrides only the events it uses. The splash
     * methods are dispatched separately from the game activity's events.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void attachBaseContext(Context base) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void splashOnCreate(Activity activity) {
    }

    public void onSplashNewIntent(Intent intent) {
    }

    public void splashOnResume(Activity activity) {
    }
}
