/*
 * Plays an array of drawable resource ids as an ImageView background, one frame every 80 ms, by
 * chaining delayed FrameAnimationTask posts on that view. Playback starts as soon as the object is
 * built. The package-private fields are the state each task reads and updates.
 */
package com.ralrirex.mobile.utils;

import android.view.View;
import android.widget.ImageView;

public final class FrameAnimation {

    ImageView imageView;
    int[]     frames;
    boolean   repeat;
    AnimationListener animationListener;
    int       lastFrame;
    int       state;
    boolean   paused;
    int       pausedFrame;
    private int frameDelay;

    @SuppressWarnings("deprecation")
    static void clearView(View view) {
        view.setBackgroundDrawable(null);
    }

    public FrameAnimation(ImageView imageView, int[] frames) {
        this.imageView = imageView;
        this.frames = frames;
        frameDelay = 80;
        // The frames array must be non-empty. With an empty array lastFrame is -1 and the first
        // task reads frames[0].
        lastFrame = frames.length - 1;
        repeat = false;
        scheduleFrame(0);
    }

    void scheduleFrame(int frame) {
        imageView.postDelayed(new FrameAnimationTask(this, frame), frameDelay);
    }

    public final void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public final boolean isPaused() {
        return paused;
    }
}
