package com.ralrirex.mobile.ui.activity.customer;

import android.content.DialogInterface;

class CustomerServiceFragment$3 implements DialogInterface.OnClickListener {
    final CustomerServiceFragment fragment;

    CustomerServiceFragment$3(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
    }
}
