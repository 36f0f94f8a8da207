/*
 * Keeps the fragment's contentView exactly as tall as the given layout's measured height, checking
 * again on every global layout pass of the view tree.
 */
package com.ralrirex.mobile.ui.activity.strategy;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class StrategyHeightListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    final StrategyFragment fragment;
    final RelativeLayout layout;

    StrategyHeightListener(StrategyFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // The cast requires contentView to sit inside a RelativeLayout. Setting the params asks
        // for another layout, which calls this listener again, so the height check is what ends
        // that loop.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.contentView.getLayoutParams();
        // Set back (which asks for a new layout) only when the height changes.
        if (layoutParams.height != layout.getMeasuredHeight()) {
            layoutParams.height = layout.getMeasuredHeight();
            fragment.contentView.setLayoutParams(layoutParams);
        }
    }
}
