/*
 * Pager adapter whose pages and count come from a FragmentPagerSource. getItem returns the
 * source's fragment for a position and caches it by position, so each position keeps its first
 * instance.
 */
package com.ralrirex.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class UserCenterAdapter extends FragmentPagerAdapter {
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();
    private FragmentPagerSource provider;
    private FragmentManager fragmentManager;
    private boolean directMode;

    public UserCenterAdapter(final FragmentManager fm, final FragmentPagerSource provider) {
        super(fm);
        this.provider = provider;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // directMode skips the cache and asks the source every time.
        if (directMode) {
            fragment = provider.getFragment(position);
        } else {
            fragment = fragmentCache.get(position);
            // A null from the source is not cached, so the source is asked again on the next call.
            if (fragment == null) {
                fragment = provider.getFragment(position);
                if (fragment != null) {
                    fragmentCache.put(position, fragment);
                }
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return provider.getCount();
    }

    @Override
    public int getItemPosition(final Object object) {
        return POSITION_NONE;
    }

    public interface FragmentProvider {

        int getPageCount();

        Fragment getFragment(int pos);
    }
}
