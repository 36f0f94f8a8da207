package com.ralrirex.mobile.ui.activity.changepwd;

import android.content.Context;

/**
 * The change-password page as its presenter sees it.
 */
public interface ChangePwdViewApi {

    /**
     * Takes Object; the view casts it to its presenter type.
     */
    void setPresenter(Object presenter);

    Context getContext();

    void setOldPwdHidden(boolean hidden);

    void showOldPwdEmptyError();

    void showNewPwdEmptyError();

    void showPwdMismatchError();

    void showLoading();

    void hideLoading();

    void goBack();

    void onChangeSuccess();

    void showToast(String message);
}
