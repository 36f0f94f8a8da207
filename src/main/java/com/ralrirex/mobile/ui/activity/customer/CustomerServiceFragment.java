/*
 * Customer-service grid screen. The presenter builds the service entries; this fragment drops any
 * that SDK parameters disable, shows the rest in a GridView, and maps taps, by each entry's index,
 * to presenter actions, dialogs or another fragment. The host activity must implement
 * FragmentSwitcher, which is used to push the official-account fragment. The dialogs for dialling,
 * opening a chat link and showing a web page are built here, from URIs and URLs the presenter
 * supplies. Screenshots go through a storage permission request handled by
 * ScreenshotPermissionCallback.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.version.AppVersionInfo;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.usercenter.FragmentSwitcher;
import com.ralrirex.mobile.ui.adapter.CustomerGridAdapter;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenCaptureManager;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 客服中心
 */

public class CustomerServiceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CustomerServiceViewApi {
    private CustomerServicePresenterApi presenter;
    private CustomerGridAdapter adapter;
    private GridView gridView;

    // 调用屏幕捕获功能类
    ScreenCaptureManager screenshotHelper;
    //是否隐藏在线客服
    boolean hideOnlineService;
    //是否隐藏客服微信
    boolean hideWxService;

    /**
     * The host activity, cast in onAttach; used to show the official-account fragment when its
     * grid entry is tapped.
     */
    private FragmentSwitcher userCenterCallback;

    @Override
    public void setPresenter(Object presenter) {
        // Called from the presenter's constructor; the cast throws unless the object implements
        // CustomerServicePresenterApi.
        this.presenter = (CustomerServicePresenterApi) presenter;
    }

    public static CustomerServiceFragment newInstance() {

        CustomerServiceFragment fragment = new CustomerServiceFragment();
        // The presenter constructor calls setPresenter on this fragment.
        new CustomerServicePresenter(fragment);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FragmentSwitcher.
        userCenterCallback = (FragmentSwitcher) context;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the SDK's Application context rather than the activity; the layout and ids
        // are found by resource name.
        View view = LayoutInflater.from(TfzSDK.getInstance().getApplication()).inflate(ResUtil.getLayoutId(TfzSDK.getInstance().getApplication(), "tfz_fragment_customer_service"), null);
        view.setClickable(true);
        // Read each time the view is created; showServiceList uses these flags to drop entry 0 and
        // entry 3.
        hideOnlineService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERONLINE");
        hideWxService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERWX");

        gridView = (GridView) view.findViewById(ResUtil.getId(TfzSDK.getInstance().getApplication(), "gridview"));
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            // The entry list is rebuilt on every start, and each rebuild installs a new adapter.
            presenter.loadServiceItems();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    final
    public void showCallDialog(final String tel) {
        if (getActivity() != null) {
            // The tel: URI from the presenter is both the dialog text and the dial data; the left
            // button only dismisses.
            BaseDialogUtils.CommonDialog(getActivity(), tel, "",
                    getString(ResUtil.getStringId(getActivity(), "tfz_str_show_cancel")),
                    getString(ResUtil.getStringId(getActivity(), "tfz_str_call_phone")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // ACTION_DIAL opens the dialer with the number filled in and places no
                            // call by itself.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL);

                            // 将电话号码转化成Uri
                            dialIntent.setData(Uri.parse(tel));

                            // 启动系统的拨打电话Activity
                            startActivity(dialIntent);
                        }
                    }, 0).show();
        }
    }

    @Override
    final
    public void showServiceList(List<CustomerGridBean> customerGridBeanList) {
        // Iterator.remove filters the caller's list in place: entry 0 is dropped when online
        // service is hidden, and entry 3 when the wx entry is hidden.
        for (Iterator<CustomerGridBean> iterator = customerGridBeanList.iterator(); iterator.hasNext(); ) {
            int index = iterator.next().getIndex();
            if ((hideOnlineService && index == 0) || (hideWxService && index == 3)) {
                iterator.remove();
            }
        }
        // A new adapter wraps the filtered list; onItemClick reads entries back from it by grid
        // position.
        adapter = new CustomerGridAdapter(getActivity(), customerGridBeanList, gridView);
        gridView.setAdapter(adapter);
    }

    @Override
    final
    public void showCopySuccess() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_successful_copy")));
    }

    @Override
    final
    public void showToast(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    final
    public void showQqChatDialog(final String openQqUrl) {
        // The title is the tips string formatted with the app name; the positive button opens the
        // given URI with ACTION_VIEW and uses a custom colour.
        BaseDialogUtils.CommonDialog(getActivity(),
                String.format(getString(ResUtil.getStringId(getActivity(), "tfz_str_open_qq_tips"),
                        AppVersionInfo.getApplicationName(getActivity()))), "",
                getString(ResUtil.getStringId(getActivity(), "tfz_str_show_cancel")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_open")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openQqUrl)));
                    }
                },
                Color.parseColor("#E98D38")).show();
    }

    @Override
    final
    public void showWebDialog(final String serviceUrl) {
        if (getActivity() != null) {
            // Opens the service URL in CommonFragmentDialog with an empty fragment tag.
            CommonFragmentDialog.newInstance(serviceUrl).show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before showServiceList are ignored. The switch reads each entry's own index, not
        // its grid position, so filtering or a custom order does not shift the actions; index 5
        // has no case and does nothing.
        if (adapter != null) {
            switch (((CustomerGridBean) adapter.getItem(position)).getIndex()) {
                //打开客服官网
                case 0:
                    presenter.openServiceUrl();
                    break;
                //拨打电话
                case 2:
                    presenter.callPhone();
                    break;
                //显示二维码
                case 3:
                    if (userCenterCallback != null) {
                        // The image URL comes from the stored wechat_mp_img value and is empty if
                        // none was saved.
                        WxOfficialAccountFragment officialAccountFragment = WxOfficialAccountFragment.newInstance(SpHelperUtil.getInstance(getActivity()).get("wechat_mp_img", ""));
                        userCenterCallback.showFragment(officialAccountFragment);
                    }
                    break;
                //截屏
                case 4:
                    // Requests both storage permissions with request code 2; the callback takes
                    // the screenshot once they are granted.
                    PermissionUtil.requestPermissions(getActivity(), 2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new ScreenshotPermissionCallback(this));
                    break;
                //复制qq，拉起qq
                case 1:
                    presenter.copyQqAndChat();
                    break;
                //qq群
                case 6:
                    presenter.joinQqGroup();
                    break;
                default:
                    break;
            }
        }
    }

}
