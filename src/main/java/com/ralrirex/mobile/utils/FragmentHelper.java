/*
 * Adds a fragment to a container view in a single committed transaction.
 */
package com.ralrirex.mobile.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentHelper {

    /**
     * Silently does nothing when the manager or fragment is null. commit() schedules the
     * transaction rather than running it immediately.
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerViewId) {
        if (manager != null && fragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(containerViewId, fragment);
            transaction.commit();
        }
    }
}
