package com.ralrirex.mobile.ui.weight;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Adds the notice view below the title of a TfzBaseLayout once its first layout pass is done.
 */
final class NoticeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TfzBaseLayout layout;
    final View noticeView;

    NoticeLayoutListener(TfzBaseLayout layout, View noticeView) {
        this.layout = layout;
        this.noticeView = noticeView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the view is added once, on the first layout pass only.
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (noticeView.getParent() == null) {
            // Index 1 puts it right after the title; an empty layout gets it at 0.
            layout.addView(noticeView, Math.min(1, layout.getChildCount()));
        }
    }
}
