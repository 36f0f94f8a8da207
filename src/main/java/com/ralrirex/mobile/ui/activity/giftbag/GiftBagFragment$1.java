package com.ralrirex.mobile.ui.activity.giftbag;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Sizes the fragment's content view to match the measured height of the given layout whenever a
 * layout pass completes.
 */
class GiftBagFragment$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final GiftBagFragment fragment;
    final RelativeLayout layout;

    GiftBagFragment$1(GiftBagFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    /**
     * The params object is mutated in place, so the new height takes effect on the next layout
     * pass.
     */
    @Override
    public void onGlobalLayout() {
        ((RelativeLayout.LayoutParams) this.fragment.contentView.getLayoutParams()).height = this.layout.getMeasuredHeight();
    }
}
