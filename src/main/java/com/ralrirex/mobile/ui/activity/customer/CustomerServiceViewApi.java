package com.ralrirex.mobile.ui.activity.customer;

import android.content.Context;

import com.ralrirex.mobile.model.CustomerGridBean;

import java.util.List;

/**
 * The customer-service page as its presenter sees it.
 */
public interface CustomerServiceViewApi {

    /**
     * Takes Object; the view casts it to its presenter type.
     */
    void setPresenter(Object presenter);

    Context getContext();

    void showServiceList(List<CustomerGridBean> items);

    /**
     * Receives the number that callPhone offers.
     */
    void showCallDialog(String tel);

    void showQqChatDialog(String url);

    void showCopySuccess();

    void showToast(String message);

    void showWebDialog(String url);
}
