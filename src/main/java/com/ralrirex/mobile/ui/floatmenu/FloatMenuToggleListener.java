package com.ralrirex.mobile.ui.floatmenu;

import android.view.View;

import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.ResUtil;

class FloatMenuToggleListener implements View.OnClickListener {
    final FloatMenu floatMenu;

    FloatMenuToggleListener(FloatMenu floatMenu) {
        this.floatMenu = floatMenu;
    }

    /**
     * Same toggle as the float click: collapse if open, else open the menu on the side facing
     * screen centre with 3 dp inner padding.
     */
    @Override
    public void onClick(View v) {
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
