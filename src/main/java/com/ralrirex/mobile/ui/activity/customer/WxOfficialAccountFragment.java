/*
 * Shows an official-account QR code and its name, with a close control and a save control.
 * newInstance passes the QR image URL as the "url" argument. initViews downloads that image
 * asynchronously on the thread-pool executor and fills in the name from the stored wechat_mp
 * value. Saving first requests storage permissions and leaves the work to
 * SaveQrCodePermissionCallback, which gets this fragment. baseLayout and qrImageView have package
 * access, so classes in the same package can reach them.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.http.bitmap.BitmapDownloadTask;
import com.ralrirex.mobile.ui.activity.forgetpwd.BaseFragment;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class WxOfficialAccountFragment extends BaseFragment implements View.OnClickListener {
    private ImageView closeImageView;
    private TextView saveButton;
    LinearLayout baseLayout;
    ImageView qrImageView;
    private TextView wechatTextView;

    public static WxOfficialAccountFragment newInstance(String url) {

        Bundle args = new Bundle();
        // The URL goes in the arguments bundle, so it survives when the fragment is recreated.
        args.putString("url", url);

        WxOfficialAccountFragment fragment = new WxOfficialAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == closeImageView) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (v == saveButton) {
            if (getActivity() != null) {
                // Same request code and permissions as the screenshot flow; the callback saves the
                // image once they are granted.
                PermissionUtil.requestPermissions(getActivity(), 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new SaveQrCodePermissionCallback(this));
            }
        }
    }

    @Override
    final
    protected void initViews() {
        // rootView is the inflated layout from BaseFragment; ids are found by resource name.
        baseLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(getActivity(), "base_ll"));
        closeImageView = (ImageView) rootView.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeImageView.setOnClickListener(this);
        saveButton = (TextView) rootView.findViewById(ResUtil.getId(getActivity(), "right_title_tv"));
        saveButton.setOnClickListener(this);

        qrImageView = (ImageView) rootView.findViewById(ResUtil.getId(getActivity(), "wechat_iv"));
        wechatTextView = (TextView) rootView.findViewById(ResUtil.getId(getActivity(), "wechat_tv"));

        // An empty or missing URL skips the download and leaves the image view as it is in the
        // layout.
        String url = getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            //下载二维码
            BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask(new QrCodeBitmapCallback(this));
            // THREAD_POOL_EXECUTOR runs the download in parallel rather than queueing it behind
            // other AsyncTasks on the default serial executor.
            bitmapDownloadTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }

        String wechatMp = SpHelperUtil.getInstance(getActivity()).get("wechat_mp", "");
        // With no stored name, the text view keeps its layout text.
        if (!TextUtils.isEmpty(wechatMp)) {

            wechatTextView.setText(wechatMp);
        }
    }

    @Override
    final
    protected int getLayoutResId() {
        // Layout found by resource name, for BaseFragment to inflate.
        return ResUtil.getLayoutId(getActivity(),"tfz_fragment_wx_official_account");
    }
}
