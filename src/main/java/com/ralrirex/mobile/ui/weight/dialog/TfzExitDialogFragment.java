package com.ralrirex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * Asks whether to leave the game; confirming tells the exit listener.
 */
public class TfzExitDialogFragment extends DialogFragment {
    /**
     * Not kept in the arguments. A fragment the system recreates has no listener, so confirming
     * then only closes the dialog.
     */
    private ExitListener exitListener;

    public interface ExitListener {
        void exitSuccess();
    }

    public static TfzExitDialogFragment newInstance() {
        return new TfzExitDialogFragment();
    }

    /**
     * Returns this, so it can be chained onto newInstance().
     */
    public TfzExitDialogFragment setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(ResUtil.getStringId(getActivity(), "tfz_str_exit_tips"))
                .setPositiveButton(ResUtil.getStringId(getActivity(), "tfz_str_exit_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming with no listener only closes the dialog.
                        if (exitListener != null) {
                            exitListener.exitSuccess();
                        }
                    }
                })
                .setNegativeButton(ResUtil.getStringId(getActivity(), "tfz_str_exit_cancel"), null)
                .create();
    }
}
