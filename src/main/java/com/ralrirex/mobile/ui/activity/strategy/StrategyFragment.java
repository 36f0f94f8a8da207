package com.ralrirex.mobile.ui.activity.strategy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * Strategy tab: the game guide page in a WebView that keeps the height of its container.
 */
public class StrategyFragment extends Fragment {
    View contentView;

    public static StrategyFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        StrategyFragment fragment = new StrategyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_web"), container, false);
        RelativeLayout layout = (RelativeLayout) view.findViewById(ResUtil.getId(getActivity(), "web_rl"));
        WebView webView = (WebView) view.findViewById(ResUtil.getId(getActivity(), "web_wv"));
        contentView = webView;
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new StrategyHeightListener(this, layout));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }
}
