/*
 * Clickable span that passes the bound TextView's id as the position to a SpanClickCallback.
 * Unlike SpanItemClickListener, it skips the base onClick. With a null callback, clicks do
 * nothing.
 */
package com.ralrirex.mobile.utils;

import android.view.View;
import android.widget.TextView;

/** SpanClickCallback */
final class SpanTextClickListener extends SpanUtil.PlainClickableSpan {

    final SpanUtil            outer;
    final SpanClickCallback listener;
    final TextView textView;

	SpanTextClickListener(SpanUtil spanUtil, SpanClickCallback callback, TextView view) {
		spanUtil.super();
		outer 	 = spanUtil;
        listener = callback;
        textView = view;
	}

	@Override
	public final void onClick(View view) {
		if (listener != null) {
			listener.onItemOnclick(view, textView.getId());
		}
	}

}
