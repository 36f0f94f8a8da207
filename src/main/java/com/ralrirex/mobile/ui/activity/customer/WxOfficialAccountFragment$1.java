package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.utils.LayoutCaptureUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;

class WxOfficialAccountFragment$1
        implements PermissionUtil.PermissionResultListener {
    final WxOfficialAccountFragment fragment;

    WxOfficialAccountFragment$1(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionDenied(String[] denyPermissions, boolean isTip) {
    }

    @Override
    public void onPermissionGranted() {
        if (LayoutCaptureUtil.saveLayout(this.fragment.baseLayout)) {
            ToastUtil.showToast(this.fragment.getActivity(), this.fragment.getString(ResUtil.getStringId(this.fragment.getActivity(), "tfz_str_save_success")));
        }
    }
}
