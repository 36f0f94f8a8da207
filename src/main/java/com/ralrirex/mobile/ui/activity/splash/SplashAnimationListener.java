/*
 * When the splash animation ends, this listener tells the splash activity to start the game
 * screen; it does nothing on start or repeat events.
 */
package com.ralrirex.mobile.ui.activity.splash;

import android.view.animation.Animation;

class SplashAnimationListener
        implements Animation.AnimationListener {
    final TfzSplashActivity activity;

    SplashAnimationListener(TfzSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.startGameActivity();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
