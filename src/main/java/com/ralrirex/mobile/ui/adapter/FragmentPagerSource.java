package com.ralrirex.mobile.ui.adapter;

import android.support.v4.app.Fragment;

/**
 * Supplies the pages of a UserCenterAdapter.
 */
public interface FragmentPagerSource {

    /**
     * May return null; UserCenterAdapter then caches nothing and asks again.
     */
    Fragment getFragment(int position);

    /**
     * Read on every getCount call of the adapter.
     */
    int getCount();
}
