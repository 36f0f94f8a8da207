package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls as a marquee without needing focus.
 */
public class HorseTaceLampTextView extends TextView {

    /**
     * A marquee only runs while its TextView is selected or focused; each constructor sets that up
     * the same way.
     */
    public HorseTaceLampTextView(Context context) {
        super(context);
        init();
    }

    public HorseTaceLampTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorseTaceLampTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void setScrollViewText(String text) {
        setText(text);
        // Selecting again after setText keeps the new text scrolling.
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus keeps the marquee running without taking real focus away from other
        // views.
        return true;
    }
}
