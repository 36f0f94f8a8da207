package com.ralrirex.mobile.ui.activity.realname;

/**
 * The real-name form (TfzRealNamePop).
 */
public interface RealNameView {

    void setPresenter(RealNamePresenter presenter);

    void showNameAndIdCard(String realname, String idcard, boolean flag);

    /**
     * Also shown for an ID number that is not 18 characters long.
     */
    void showIDCardEmpty();

    void showNameEmpty();

    /**
     * Used when the user skips verification.
     */
    void closeFragment();

    void showLoading();

    void dismissLoading();

    void showToast(String msg);

    void showSuccess();

    void showNotice(String notice);
}
