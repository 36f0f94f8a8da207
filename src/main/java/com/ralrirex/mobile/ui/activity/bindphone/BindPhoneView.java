package com.ralrirex.mobile.ui.activity.bindphone;

/**
 * The bind-phone form (TfzBindPhonePop).
 */
public interface BindPhoneView {

    void setPresenter(BindPhonePresenter presenter);

    void showPhoneEmpty();

    void showCodeEmpty();

    /**
     * Called only after step 1 succeeds.
     */
    void showCodeCountdown();

    void showToast(String msg);

    void showLoading();

    void dismissLoading();

    void showNotice(String notice);

    void showBindSucc();

    void showBindPhone(String phoneNumName);
}
