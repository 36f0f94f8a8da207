/*
 * Runs FrameAnimation.clearView on the held view, removing its background drawable when executed.
 */
package com.ralrirex.mobile.utils;

import android.view.View;

final class ClearViewRunnable implements Runnable {

    private final View view;

    ClearViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        FrameAnimation.clearView(view);
    }
}
