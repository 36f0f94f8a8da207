package com.ralrirex.mobile.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrirex.mobile.ui.jsbridge.JsBridge;

/**
 * A dialog showing a web page; the page reaches the SDK through JsBridge as "android".
 */
public class CommonFragmentDialog extends DialogFragment {

    public static CommonFragmentDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        CommonFragmentDialog dialog = new CommonFragmentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown as a plain embedded fragment rather than a
        // dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page's JavaScript reaches JsBridge as "android"; the bridge gets this dialog and its
        // activity.
        webView.addJavascriptInterface(new JsBridge(this, getActivity()), "android");
        // Needs the "url" argument set by newInstance.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Sized in onStart, once the dialog's window exists, so it fills the screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
