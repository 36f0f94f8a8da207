package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * Progress of the update download: a bar and the percentage done.
 */
public class DownloadApkPop extends BasePopupWindow {
    private ProgressBar progressBar;
    private TextView progressText;

    public DownloadApkPop(Activity context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Looked up after the super constructor has inflated the layout.
        progressBar = (ProgressBar) getPopupWindowView().findViewById(ResUtil.getId(context, "download_pb"));
        progressText = (TextView) getPopupWindowView().findViewById(ResUtil.getId(context, "download_progress_tv"));
    }

    public void setMax(long max) {
        // Narrowed to int; a size above Integer.MAX_VALUE does not fit.
        progressBar.setMax((int) max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // A max of 0 leaves the text unchanged instead of dividing by zero.
        if (progressBar.getMax() > 0) {
            // 100L keeps the product in long; 30,000,000 of 60,000,000 gives 50%, where int would
            // overflow above about 21 million.
            progressText.setText((int) (progress * 100L / progressBar.getMax()) + "%");
        }
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "tfz_pop_download_apk"), null);
    }
}
