package com.ralrirex.mobile.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CustomerServiceFragment$4
        implements DialogInterface.OnClickListener {
    final CustomerServiceFragment fragment;
    final String url;

    CustomerServiceFragment$4(CustomerServiceFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
        fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
