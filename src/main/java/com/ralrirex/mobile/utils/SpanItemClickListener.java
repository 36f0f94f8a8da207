package com.ralrirex.mobile.utils;

import android.view.View;

/** SpanClickCallback */
final class SpanItemClickListener extends SpanUtil.ColorClickableSpan {

    final SpanUtil         outer;
    final SpanClickCallback  listener;
    final int                   position;

	/**
	 * The color goes to the base class; itemPosition is what the callback receives.
	 */
	SpanItemClickListener(SpanUtil spanUtil, int color, SpanClickCallback callback, int itemPosition) {
		spanUtil.super(color);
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
