/*
 * A non-underlined clickable span that reports clicks using the stored TextView's id, not a span
 * index. With a null listener, clicks are ignored.
 */
package com.ralrirex.mobile.utils;

import android.view.View;
import android.widget.TextView;

class SpanCallbackPlainSpan extends SpanUtil.PlainClickableSpan {
    final SpanUtil util;
    final SpanUtil.SpanClickListener listener;
    final TextView textView;

    SpanCallbackPlainSpan(final SpanUtil util, final SpanUtil.SpanClickListener listener, final TextView textView) {
        util.super();
        this.util = util;
        this.listener = listener;
        this.textView = textView;
    }

    @Override
    public void onClick(final View view) {
        if (this.listener != null) {
            // getId() returns View.NO_ID (-1) when the TextView has no id assigned.
            this.listener.onSpanClick(view, this.textView.getId());
        }
    }
}
