package com.ralrirex.mobile.ui.activity.customer;

import android.content.DialogInterface;

class CustomerServiceFragment$1 implements DialogInterface.OnClickListener {
    final CustomerServiceFragment fragment;

    CustomerServiceFragment$1(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
    }
}
