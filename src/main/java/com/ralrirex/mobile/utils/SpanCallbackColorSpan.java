/*
 * A colored, non-underlined clickable span that passes each click to its listener with the fixed
 * id given at construction. With a null listener, clicks do nothing.
 */
package com.ralrirex.mobile.utils;

import android.view.View;

class SpanCallbackColorSpan extends SpanUtil.ColorClickableSpan {
    final SpanUtil util;
    final SpanUtil.SpanClickListener listener;
    final int id;

    SpanCallbackColorSpan(final SpanUtil util, final int color, final SpanUtil.SpanClickListener listener, final int id) {
        util.super(color);
        this.util = util;
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onClick(final View view) {
        // The inherited onClick is empty, so only the listener call has an effect.
        super.onClick(view);
        if (this.listener != null) {
            this.listener.onSpanClick(view, this.id);
        }
    }
}
