/*
 * Toggles the side menu when the float icon is clicked, which happens through FloatMenu.onTouch
 * calling performClick. Collapsing goes through FloatMenu.collapseMenu; expanding opens the menu
 * on the side away from the nearest screen edge.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.view.View;

import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * Float clicked, show / hide menu view
 */

final class FloatMenuClickListener implements View.OnClickListener {
    final FloatMenu floatMenu;

    FloatMenuClickListener(FloatMenu floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public final void onClick(View v) {
        if (floatMenu.expanded) {
            floatMenu.collapseMenu();
        } else if (floatMenu.isOnLeftEdge()) {
            floatMenu.expanded = true;
            floatMenu.leftMenu.setVisibility(View.GONE);
            floatMenu.rightMenu.setVisibility(View.VISIBLE);
            floatMenu.floatLayout.setBackgroundResource(
                    ResUtil.getDrawableId(floatMenu.activity, "tfz_bg_menu"));
            floatMenu.iconView.setPadding(DisplayUtil.dip2px(floatMenu.activity, 3.0F), 0, 0, 0);
        } else {
            floatMenu.expanded = true;
            floatMenu.leftMenu.setVisibility(View.VISIBLE);
            floatMenu.rightMenu.setVisibility(View.GONE);
            floatMenu.floatLayout.setBackgroundResource(
                    ResUtil.getDrawableId(floatMenu.activity, "tfz_bg_menu"));
            floatMenu.iconView.setPadding(0, 0, DisplayUtil.dip2px(floatMenu.activity, 3.0F), 0);
        }
    }
}
