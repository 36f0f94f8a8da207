/*
 * Holds the title and icon views of one customer service grid cell, so the adapter can refill a
 * recycled cell without looking the views up again.
 */
package com.ralrirex.mobile.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CustomerItemHolder {

    TextView titleView;
    ImageView iconView;
    final CustomerGridAdapter adapter;

    CustomerItemHolder(CustomerGridAdapter customeradapter) {
        adapter = customeradapter;
    }

    private class TextHolder {

        TextView textView;
    }
}
