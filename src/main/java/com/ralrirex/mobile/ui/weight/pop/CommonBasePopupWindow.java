package com.ralrirex.mobile.ui.weight.pop;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that can refuse to close: while intercept is on, dismiss() (which is also what
 * the back key calls) only tells the listener.
 */
public class CommonBasePopupWindow extends PopupWindow {
    private boolean intercept;
    private InterceptListener interceptListener;

    public interface InterceptListener {
        void onBack();
    }

    public CommonBasePopupWindow(View contentView, int width, int height) {
        // Focusable, so the pop receives the back key.
        super(contentView, width, height, true);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setInterceptListener(InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    @Override
    public void dismiss() {
        // A caller that wants the pop to close must first turn interception off, as
        // DownloadApkTipsPop does.
        if (intercept) {
            if (interceptListener != null) {
                interceptListener.onBack();
            }
            return;
        }
        super.dismiss();
    }
}
