/*
 * Keeps the fragment's content view as tall as a watched RelativeLayout: on each global layout
 * pass it copies that layout's measured height into the content view's layout params.
 */
package com.ralrirex.mobile.ui.activity.giftbag;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class GiftBagHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GiftBagFragment fragment;
    final RelativeLayout layout;

    GiftBagHeightListener(GiftBagFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    /**
     * The params are set back, which asks for a new layout, only when the height changes.
     */
    @Override
    public final void onGlobalLayout() {
        // The cast requires contentView to sit inside a RelativeLayout; otherwise
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.contentView.getLayoutParams();
        if (layoutParams.height != this.layout.getMeasuredHeight()) {
            layoutParams.height = this.layout.getMeasuredHeight();
            this.fragment.contentView.setLayoutParams(layoutParams);
        }
    }
}
