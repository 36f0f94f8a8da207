package com.ralrirex.mobile.utils;

import android.view.View;

/** SpanClickListener */
final class SpanItemClickListener extends SpanUtil.ColorClickableSpan {

    final SpanUtil         outer;
    final SpanClickCallback  listener;
    final int                   position;

	/**
	 * The index i goes to the base class; itemPosition is what the callback receives.
	 */
	SpanItemClickListener(SpanUtil spanUtil, int i, SpanClickCallback callback, int itemPosition) {
		spanUtil.super(i);
		outer 	 = spanUtil;
		listener = callback;
		position = itemPosition;
	}

	@Override
	public final void onClick(View view) {
		// Base handling runs before the callback.
		super.onClick(view);
		if (listener != null) {
			listener.onItemOnclick(view, position);
		}
	}

}
