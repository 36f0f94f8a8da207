package com.ralrirex.mobile.ui.activity.customer;

import android.graphics.Bitmap;

import com.ralrirex.mobile.http.bitmap.BitmapCallback;

class QrCodeBitmapCallback implements BitmapCallback {
    final WxOfficialAccountFragment fragment;

    QrCodeBitmapCallback(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Reaches the fragment's qrImageView directly, so the fragment's view must exist when the
        // bitmap arrives.
        this.fragment.qrImageView.setImageBitmap(bitmap);
    }
}
