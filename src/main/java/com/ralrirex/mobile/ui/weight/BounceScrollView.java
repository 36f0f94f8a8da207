package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller around the user center tab strip.
 */
public class BounceScrollView extends HorizontalScrollView {

    /**
     * Delegates so that instances made in code also hide the scrollbar.
     */
    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the scrollbar is hidden; scrolling behaves as in HorizontalScrollView.
        setHorizontalScrollBarEnabled(false);
    }
}
