package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.utils.ScreenshotUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;

class SaveQrCodePermissionCallback
        implements PermissionUtil.PermissionResultListener {
    final WxOfficialAccountFragment fragment;

    SaveQrCodePermissionCallback(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionDenied(String[] denyPermissions, boolean isTip) {
    }

    @Override
    public void onPermissionGranted() {
        // Captures the fragment's baseLayout; the toast shows only when the capture reports
        // success.
        if (ScreenshotUtil.captureView(this.fragment.baseLayout)) {
            ToastUtil.showToast(this.fragment.getActivity(), this.fragment.getString(ResUtil.getStringId(this.fragment.getActivity(), "tfz_str_save_success")));
        }
    }
}
