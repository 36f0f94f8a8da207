package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * Shows a toast saying the account and password were saved to the photo album; it runs on the main
 * thread.
 */
class SavedTipRunnable implements Runnable {
    final LoginFragment fragment;

    SavedTipRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A failure here is only logged, so the toast cannot crash the thread that runs this. One
        // example is a detached fragment, which makes getString throw.
        try {
            this.fragment.showToast(this.fragment.getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_account_password_saved_to_the_phone_album")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
