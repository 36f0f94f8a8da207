package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates its layout into rootView and then lets the subclass find its views.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // A clickable root takes touches itself, so they do not fall through to views under a
        // stacked fragment.
        rootView.setClickable(true);
        // Runs after rootView is inflated, so subclasses can find their views in it.
        initViews();
        return rootView;
    }

    protected abstract void initViews();

    protected abstract int getLayoutResId();
}
