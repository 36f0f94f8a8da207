package com.ralrirex.mobile.ui.activity.redbag;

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
 * Red bag tab: the red bag page in a WebView.
 */
public class RedBagFragment extends Fragment {
    public WebView webView;

    public static RedBagFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        RedBagFragment fragment = new RedBagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_web"), container, false);
        webView = (WebView) view.findViewById(ResUtil.getId(getActivity(), "web_wv"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }
}
