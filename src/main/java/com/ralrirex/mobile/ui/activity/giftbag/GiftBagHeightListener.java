package com.ralrirex.mobile.ui.activity.giftbag;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Keeps the fragment's content view as tall as the given layout, copying its measured height on
 * every global layout pass.
 */
final class GiftBagHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GiftBagFragment fragment;
    final RelativeLayout layout;

    GiftBagHeightListener(GiftBagFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    /**
     * Only the layout params field is changed and nothing requests a new layout, so the height
     * applies on the next pass.
     */
    @Override
    public final void onGlobalLayout() {
        ((RelativeLayout.LayoutParams) this.fragment.contentView.getLayoutParams()).height = this.layout.getMeasuredHeight();
    }
}
