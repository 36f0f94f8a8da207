package com.ralrirex.mobile.ui.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Share tab: shows the game's download link and shares it with ACTION_SEND.
 */
public class ShareFragment extends Fragment implements View.OnClickListener {
    private String downloadUrl;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_share"), container, false);
        // Read each time the view is created. It is empty when download_url was never stored, and
        // an empty text is then shown and shared.
        downloadUrl = SpHelperUtil.getInstance(getActivity()).get("download_url", "");
        ((TextView) view.findViewById(ResUtil.getId(getActivity(), "share_url_tv"))).setText(downloadUrl);
        view.findViewById(ResUtil.getId(getActivity(), "share_btn")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, downloadUrl);
        // A chooser with no title, so the user picks the target app on every share instead of a
        // remembered default.
        startActivity(Intent.createChooser(intent, null));
    }
}
