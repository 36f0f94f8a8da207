/*
 * Receives a clicked view and the integer that its span reports.
 */
package com.ralrirex.mobile.utils;

import android.view.View;

public interface SpanClickCallback {

    void onItemOnclick(View view, int position);

}
