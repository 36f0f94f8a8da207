package com.ralrirex.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * A user center tab that shows the page of its "url" argument in a WebView.
 */
public class WebPageFragment extends Fragment {
    /**
     * Public so subclasses can reach the page; null until onCreateView runs.
     */
    public WebView webView;

    /**
     * Subclasses build instances through this, so the url travels as a fragment argument.
     */
    protected static <T extends WebPageFragment> T withUrl(T fragment, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold a WebView with id "web_wv".
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_web"), container, false);
        webView = (WebView) view.findViewById(ResUtil.getId(getActivity(), "web_wv"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }
}
