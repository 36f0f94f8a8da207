package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

/**
 * A full-window pop built from the view a subclass creates, shown over the centre of an
 * activity.
 */
public abstract class BasePopupWindow {
    private final Activity context;
    private final View popupView;
    protected CommonBasePopupWindow mPopupWindow;

    public BasePopupWindow(Activity context, int width, int height) {
        // Set before onCreatePopupView runs, so subclasses can call getContext() in it.
        this.context = context;
        // Called from this constructor, before the subclass's own fields are assigned.
        popupView = onCreatePopupView();
        mPopupWindow = new CommonBasePopupWindow(popupView, width, height);
        // Half-transparent black backdrop behind the content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // Also called before the subclass constructor body, so an override can only use the
        // inflated view.
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** No show animation unless a subclass gives one (with the view it runs on, initAnimaView). */
    protected Animation initShowAnimation() {
        return null;
    }

    /** The view whose click closes the pop; none by default. */
    public View getClickToDismissView() {
        return null;
    }

    public abstract View onCreatePopupView();

    public View initAnimaView() {
        return null;
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public Context getContext() {
        return context;
    }

    public void showPopupWindow() {
        showPopupWindow(context.getWindow().getDecorView());
    }

    public void showPopupWindow(View anchor) {
        // Showing over a finishing activity's window fails, and a second show of a showing pop
        // throws.
        if (context.isFinishing() || mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        Animation animation = initShowAnimation();
        View animaView = initAnimaView();
        // The animation runs only when a subclass supplies both the animation and the view to run
        // it on.
        if (animation != null && animaView != null) {
            animaView.startAnimation(animation);
        }
    }

    /** When disabled, the back key no longer closes the pop. */
    public void setBackPressEnable(boolean enable) {
        // The flag is inverted: disabling back turns interception on.
        mPopupWindow.setIntercept(!enable);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        // While interception is on, this does not close the pop.
        mPopupWindow.dismiss();
    }
}
