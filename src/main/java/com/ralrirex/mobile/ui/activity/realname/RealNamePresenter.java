package com.ralrirex.mobile.ui.activity.realname;

/**
 * Actions of the real-name form; RealNamePresenterImpl implements them.
 */
public interface RealNamePresenter {

    void submitRealName(String name, String idCard);

    /**
     * Closes the form without verifying, and the listener gets false.
     */
    void skipVerify();
}
