package com.ralrirex.mobile.ui.activity.customer;

import android.os.Build;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenCaptureManager;
import com.ralrirex.mobile.utils.ScreenshotUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;

class CustomerServiceFragment$5
        implements PermissionUtil.PermissionResultListener {
    final CustomerServiceFragment fragment;

    CustomerServiceFragment$5(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionDenied(String[] denyPermissions, boolean isTip) {
    }

    @Override
    public void onPermissionGranted() {
        if (this.fragment.getActivity() != null)
            this.fragment.getActivity().onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.fragment.screenshotHelper = ScreenCaptureManager.getInstance(TfzSDK.getInstance().getContext());
            this.fragment.screenshotHelper.requestScreenCapture();
            return;
        }
        View decorView = TfzSDK.getInstance().getContext().getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        if (ScreenshotUtil.captureView(decorView))
            ToastUtil.showToast(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
    }
}
