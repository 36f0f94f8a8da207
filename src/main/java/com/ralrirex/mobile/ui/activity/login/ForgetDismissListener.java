package com.ralrirex.mobile.ui.activity.login;

import android.content.DialogInterface;
import android.view.View;

/**
 * When the forgot-password dialog closes, the login form that was hidden for it becomes visible
 * again.
 */
class ForgetDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Held strongly, so the fragment stays reachable while the dialog keeps this listener.
     */
    final LoginFragment fragment;

    ForgetDismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The content layout is null until the view is created, hence the check.
        if (this.fragment.contentLayout != null) {
            this.fragment.contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
