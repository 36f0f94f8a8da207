package com.ralrirex.mobile.utils;

import android.view.View;
import android.widget.TextView;

/** SpanClickListener */
final class SpanTextClickListener2 extends SpanUtil.PlainClickableSpan {

    final SpanUtil            outer;
    final SpanClickCallback listener;
    final TextView textView;

	/**
	 * Same shape as SpanTextClickListener, reporting the TextView id on click.
	 */
	SpanTextClickListener2(SpanUtil spanUtil, SpanClickCallback callback, TextView view) {
		spanUtil.super();
		outer 	 = spanUtil;
        listener = callback;
        textView = view;
	}

	@Override
	public final void onClick(View view) {
		// A null callback makes the click a no-op.
		if (listener != null) {
			listener.onItemOnclick(view, textView.getId());
		}
	}
}
