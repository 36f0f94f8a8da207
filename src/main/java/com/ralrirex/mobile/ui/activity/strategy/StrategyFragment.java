package com.ralrirex.mobile.ui.activity.strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.WebPageFragment;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * Strategy tab: the game guide page in a WebView that keeps the height of its container.
 */
public class StrategyFragment extends WebPageFragment {
    /**
     * The base class's WebView, kept here for StrategyHeightListener.
     */
    View contentView;

    public static StrategyFragment newInstance(String url) {
        return withUrl(new StrategyFragment(), url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout layout = (RelativeLayout) view.findViewById(ResUtil.getId(getActivity(), "web_rl"));
        contentView = webView;
        // Registered on the tree observer of web_rl, so it is called on every global layout pass
        // of that tree.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new StrategyHeightListener(this, layout));
        return view;
    }
}
