/*
 * Supplies the customer-service entries and the actions behind them. loadServiceItems must run
 * first, because it caches the preferences helper and the stored phone and QQ values that
 * callPhone and copyQqAndChat read later. Entry labels come from a string-array resource. The
 * CUSTOMER_SHOW_ARRAY SDK parameter chooses which indices appear and in what order. Each action
 * either hands the view a finished URI or string, or asks for a toast.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;
import java.util.List;

public final class CustomerServicePresenter implements CustomerServicePresenterApi {

    private CustomerServiceViewApi view;
    private SpHelperUtil spHelper;
    private String phone;
    private String qq;

    public CustomerServicePresenter(CustomerServiceViewApi view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public final void loadServiceItems() {
        spHelper = SpHelperUtil.getInstance(view.getContext());
        phone = spHelper.get("gm_phone", "");
        qq = spHelper.get("gm_qq", "");
        String showItem = TfzSDK.getInstance().getSDKParams().getString("CUSTOMER_SHOW_ARRAY");
        String[] serviceArray = view.getContext().getResources().getStringArray(ResUtil.getStringArrayId(view.getContext(), "tfz_str_customer_service_array2"));
        // Entry 5's label is a format template filled with the QQ number and then the phone
        // number; the array must have at least six items.
        serviceArray[5] = String.format(serviceArray[5], qq, phone);
        List<CustomerGridBean> serviceGridList = new ArrayList<>();
        // With no CUSTOMER_SHOW_ARRAY, entries 0 to 5 appear in order, each with the icon named
        // tfz_ic_customer_item plus its index.
        if (TextUtils.isEmpty(showItem)) {
            for (int i = 0; i < 6; i++) {
                serviceGridList.add(new CustomerGridBean(serviceArray[i], ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_item" + i), i));
            }
        } else {
            // A comma list of indices: with a six-item array, "2, 0,9" gives entry 2 then entry 0,
            // and 9 is skipped as out of range. Duplicates are kept, and a non-numeric item throws
            // NumberFormatException.
            String[] items = showItem.split(",");
            for (int i = 0, size = items.length; i < size; i++) {
                int index = Integer.parseInt(items[i].trim());
                if (index >= 0 && index < serviceArray.length) {
                    serviceGridList.add(new CustomerGridBean(serviceArray[index], ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_item" + index), index));
                }
            }
        }
        view.showServiceList(serviceGridList);
    }

    /**
     * 电话拨号
     */
    @Override
    public final void callPhone() {
        // The tel: prefix turns the stored number into a dial URI for the view.
        view.showCallDialog("tel:" + phone);
    }

    /**
     * 复制QQ，拉起QQ
     */
    @Override
    public final void copyQqAndChat() {
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The QQ number is copied to the clipboard whether or not the app is installed; only the
        // next step differs.
        ClipData clipData = ClipData.newPlainText(null, qq);
        if (clipboard != null)
            clipboard.setPrimaryClip(clipData);
        if (isQqInstalled()) {
            // Chat link that carries the stored QQ number as uin.
            String openQqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            view.showQqChatDialog(openQqUrl);
        } else {
            //复制成功
            view.showCopySuccess();
        }
    }

    /**
     * 加入QQ群
     */
    @Override
    public final void joinQqGroup() {
        String groupKey = SpHelperUtil.getInstance(view.getContext()).get("gm_qq_group_key", "");
        if (!TextUtils.isEmpty(groupKey)) {
            // The stored group key is appended to a link that is already URL-encoded; an empty key
            // does nothing.
            String joinGroupUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + groupKey;
            try {
                if (isQqInstalled()) {
                    view.showQqChatDialog(joinGroupUrl);
                } else {
                    view.showToast(view.getContext().getString(ResUtil.getStringId(view.getContext(), "tfz_str_no_qq")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开客服官网
     */
    @Override
    public final void openServiceUrl() {
        String serviceUrl = SpHelperUtil.getInstance(view.getContext()).get("gm_url", "");
        // An empty or missing gm_url is ignored without any message.
        if (!TextUtils.isEmpty(serviceUrl)) {
            view.showWebDialog(serviceUrl);
        }
    }

    /**
     * Scans every installed package for the QQ package name; a null list or any exception gives
     * false.
     */
    private static boolean isQqInstalled() {
        try {
            PackageManager packageManager = TfzSDK.getInstance().getApplication().getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    if (packages.get(i).packageName.equals("com.tencent.mobileqq")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
