/*
 * Runs after the storage permissions requested from the customer-service grid are granted. It
 * first sends a back press to the fragment's activity and then captures the screen. On Lollipop
 * and later it stores a ScreenCaptureManager in the fragment's screenshotHelper field and asks it
 * to request capture. On older versions it saves the SDK context's window decor view and shows a
 * toast if the save succeeds. A denial does nothing.
 */
package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.utils.permission.PermissionUtil;
import android.os.Build;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenCaptureManager;
import com.ralrirex.mobile.utils.ScreenshotUtil;
import com.ralrirex.mobile.utils.ToastUtil;

final class ScreenshotPermissionCallback
        implements PermissionUtil.PermissionResultListener {
    final CustomerServiceFragment fragment;

    ScreenshotPermissionCallback(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionDenied(String[] denyPermissions, boolean isTip) {
    }

    @Override
    public final void onPermissionGranted() {
        // The back press is sent before any capture starts.
        if (this.fragment.getActivity() != null)
            this.fragment.getActivity().onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上直接请求截屏功能
            this.fragment.screenshotHelper = ScreenCaptureManager.getInstance(TfzSDK.getInstance().getContext());
            // The Lollipop path returns here, so the drawing-cache path below runs only on older
            // versions.
            this.fragment.screenshotHelper.requestScreenCapture();
            return;
        }
        //5.0以下先保存视图，再保存成为bitmap
        View decorView = TfzSDK.getInstance().getContext().getWindow().getDecorView();
        // The decor view's drawing cache is enabled and built before the view goes to captureView.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        if (ScreenshotUtil.captureView(decorView))
            ToastUtil.showToast(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
    }
}
