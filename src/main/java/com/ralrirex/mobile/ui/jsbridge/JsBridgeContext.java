package com.ralrirex.mobile.ui.jsbridge;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * Describe:jsbridge数据上下文
 */
public final class JsBridgeContext {

    private Context context;
    private DialogFragment dialog;

    public JsBridgeContext(DialogFragment dialog, Context context) {
        this.context = context;
        this.dialog = dialog;
    }


}
