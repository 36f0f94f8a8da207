/*
 * Shows one frame of a FrameAnimation and posts the task for the next frame, so the chain of tasks
 * is the playback loop.
 */
package com.ralrirex.mobile.utils;

final class FrameAnimationTask implements Runnable {

    private final FrameAnimation frameAnimation;
    private final int            frame;

    FrameAnimationTask(FrameAnimation frameAnimation, int frame) {
        this.frameAnimation = frameAnimation;
        this.frame = frame;
    }

    @Override
    public final void run() {
        // A pause takes effect only when a task runs. Nothing is drawn and nothing further is
        // scheduled, and this frame is kept in pausedFrame.
        if (frameAnimation.paused) {
            if (frameAnimation.paused) {
                frameAnimation.state = 4;
                frameAnimation.pausedFrame = frame;
                if (frameAnimation.animationListener != null) {
                    frameAnimation.animationListener.onAnimationPause();
                }
            }
        } else {
            // This fires on every pass through frame 0, so a repeating animation reports start
            // again on each loop.
            if (frame == 0 && frameAnimation.animationListener != null) {
                frameAnimation.animationListener.onAnimationStart();
            }
            frameAnimation.imageView.setBackgroundResource(frameAnimation.frames[frame]);
            // Example with three frames and no repeat: frames 0, 1 and 2 show at 80, 160 and 240
            // ms, then onAnimationEnd fires and the chain stops.
            if (frame == frameAnimation.lastFrame) {
                if (frameAnimation.repeat) {
                    if (frameAnimation.animationListener != null) {
                        frameAnimation.animationListener.onAnimationRepeat();
                    }
                    frameAnimation.scheduleFrame(0);
                } else if (frameAnimation.animationListener != null) {
                    frameAnimation.animationListener.onAnimationEnd();
                }
            } else {
                frameAnimation.scheduleFrame(frame + 1);
            }
        }
    }
}
