package com.ralrirex.mobile.ui.activity.customer;

import android.graphics.Bitmap;

import com.ralrirex.mobile.http.bitmap.BitmapCallback;

class WxOfficialAccountFragment$2 implements BitmapCallback {
    final WxOfficialAccountFragment fragment;

    WxOfficialAccountFragment$2(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.fragment.qrImageView.setImageBitmap(bitmap);
    }
}
