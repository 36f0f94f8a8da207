package com.ralrirex.mobile.ui.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CustomerServiceFragment$2 implements DialogInterface.OnClickListener {
    final CustomerServiceFragment fragment;
    final String phone;

    CustomerServiceFragment$2(CustomerServiceFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse(this.phone));
        fragment.startActivity(intent);
    }
}
