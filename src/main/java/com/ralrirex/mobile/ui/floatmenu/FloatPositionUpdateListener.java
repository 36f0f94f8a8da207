package com.ralrirex.mobile.ui.floatmenu;

import android.animation.ValueAnimator;

/**
 * Float location listener
 */

class FloatPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatMenu floatMenu;

    FloatPositionUpdateListener(FloatMenu floatMenu) {
        this.floatMenu = floatMenu;
    }

    /**
     * Moves the window to the animated x each frame; a failing update, such as after detaching, is
     * only logged.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        floatMenu.layoutParams.x = (Integer) animation.getAnimatedValue();
        try {
            floatMenu.windowManager.updateViewLayout(floatMenu.rootView, floatMenu.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
