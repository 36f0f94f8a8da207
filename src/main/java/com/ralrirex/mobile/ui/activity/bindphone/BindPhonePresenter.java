package com.ralrirex.mobile.ui.activity.bindphone;

public interface BindPhonePresenter {

    /**
     * Step 1: asks the server to send a code to phone.
     */
    void sendCode(String phone);

    void bindPhone(String phone, String code);
}
