/*
 * A clickable span that ignores clicks. util.super() is needed because PlainClickableSpan is an
 * inner class of SpanUtil.
 */
package com.ralrirex.mobile.utils;

import android.view.View;

class NoOpPlainSpan extends SpanUtil.PlainClickableSpan {
    final SpanUtil util;

    NoOpPlainSpan(final SpanUtil util) {
        util.super();
        this.util = util;
    }

    @Override
    public void onClick(final View view) {
    }
}
