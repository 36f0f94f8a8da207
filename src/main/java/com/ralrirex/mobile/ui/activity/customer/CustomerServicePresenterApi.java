package com.ralrirex.mobile.ui.activity.customer;

/**
 * What the customer-service page asks of its presenter.
 */
public interface CustomerServicePresenterApi {

    /**
     * The result comes back through the view's showServiceList.
     */
    void loadServiceItems();

    void callPhone();

    void copyQqAndChat();

    void joinQqGroup();

    void openServiceUrl();
}
