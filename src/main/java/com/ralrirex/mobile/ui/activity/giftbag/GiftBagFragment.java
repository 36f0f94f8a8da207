package com.ralrirex.mobile.ui.activity.giftbag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.WebPageFragment;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * Gift bag tab: the gift list page in a WebView that keeps the height of its container.
 */
public class GiftBagFragment extends WebPageFragment {
    View contentView;

    public static GiftBagFragment newInstance(String url) {
        return withUrl(new GiftBagFragment(), url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout must hold a RelativeLayout with id "web_rl".
        RelativeLayout layout = (RelativeLayout) view.findViewById(ResUtil.getId(getActivity(), "web_rl"));
        // Set before the listener is added, so the listener always finds the WebView from the base
        // class.
        contentView = webView;
        // The listener runs on every layout pass of the container.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new GiftBagHeightListener(this, layout));
        return view;
    }
}
