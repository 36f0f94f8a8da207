package com.ralrirex.mobile.ui.activity.redbag;

import com.ralrirex.mobile.ui.activity.WebPageFragment;

/**
 * Red bag tab: the red bag page in a WebView.
 */
public class RedBagFragment extends WebPageFragment {

    /**
     * The url is set through WebPageFragment.withUrl; this class adds nothing of its own.
     */
    public static RedBagFragment newInstance(String url) {
        return withUrl(new RedBagFragment(), url);
    }
}
