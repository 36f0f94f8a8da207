/*
 * Moves the float window horizontally on each frame of the snap animation started in
 * FloatMenu.onTouch by applying the animated x through updateViewLayout.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.animation.ValueAnimator;

/**
 * Float location listener
 */

final class FloatPositionListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatMenu floatMenu;

    FloatPositionListener(FloatMenu floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        floatMenu.layoutParams.x = (Integer) animation.getAnimatedValue();
        // Failures from updateViewLayout are printed, and the animation keeps running.
        try {
            floatMenu.windowManager.updateViewLayout(floatMenu.rootView, floatMenu.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
