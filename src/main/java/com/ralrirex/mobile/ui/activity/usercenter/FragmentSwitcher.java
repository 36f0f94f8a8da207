package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;

/**
 * A host that can show a sub page in place of its tabs.
 */
public interface FragmentSwitcher {

    /**
     * The given fragment is shown in place of the tab content.
     */
    void showFragment(Fragment fragment);
}
