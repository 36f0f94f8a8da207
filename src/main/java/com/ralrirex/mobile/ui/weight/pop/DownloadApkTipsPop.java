package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * Asks before downloading an update off Wi-Fi; a forced update hides the cancel button.
 */
public class DownloadApkTipsPop extends BasePopupWindow implements View.OnClickListener {
    private final Button updateButton;
    private final Button cancelButton;
    private final DownloadApkTipsListener listener;

    public interface DownloadApkTipsListener {
        void cancel();

        void update();
    }

    /**
     * listener must not be null; both buttons call it unchecked.
     */
    public DownloadApkTipsPop(Activity context, String tips, boolean force, DownloadApkTipsListener listener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.listener = listener;
        ((TextView) getPopupWindowView().findViewById(ResUtil.getId(context, "tips_tv"))).setText(tips);
        updateButton = (Button) getPopupWindowView().findViewById(ResUtil.getId(context, "update_btn"));
        updateButton.setOnClickListener(this);
        cancelButton = (Button) getPopupWindowView().findViewById(ResUtil.getId(context, "cancel_btn"));
        cancelButton.setOnClickListener(this);
        // A forced update removes cancel and blocks the back key, so update is the only way out.
        cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
        setBackPressEnable(!force);
    }

    @Override
    public void onClick(View v) {
        // Interception must be off first, or a forced pop's dismiss would be swallowed.
        mPopupWindow.setIntercept(false);
        // Closed before the listener runs, so the listener can open the next pop.
        dismiss();
        if (v == updateButton) {
            listener.update();
        } else {
            // Any view other than the update button counts as cancel.
            listener.cancel();
        }
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "tfz_pop_download_tips"), null);
    }
}
