package com.ralrirex.mobile.utils;

import android.view.View;
import android.widget.TextView;

class SpanCallbackPlainSpanAlt extends SpanUtil.PlainClickableSpan {
    final SpanUtil util;
    final SpanUtil.SpanClickListener listener;
    final TextView textView;

    SpanCallbackPlainSpanAlt(final SpanUtil util, final SpanUtil.SpanClickListener listener, final TextView textView) {
        util.super();
        this.util = util;
        this.listener = listener;
        this.textView = textView;
    }

    @Override
    public void onClick(final View view) {
        if (this.listener != null) {
            // Same as SpanCallbackPlainSpan: it reports the TextView's id to the listener.
            this.listener.onSpanClick(view, this.textView.getId());
        }
    }
}
