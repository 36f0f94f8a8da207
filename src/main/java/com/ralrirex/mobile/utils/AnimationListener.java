package com.ralrirex.mobile.utils;

/**
 * Callbacks of a FrameAnimation (no-arg, unlike android.view.animation.Animation.AnimationListener).
 */
public interface AnimationListener {

    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationRepeat();

    /**
     * Pause has no counterpart in Android's animation listener.
     */
    void onAnimationPause();
}
