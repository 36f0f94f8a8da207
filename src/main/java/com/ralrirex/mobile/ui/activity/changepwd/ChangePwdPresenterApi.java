package com.ralrirex.mobile.ui.activity.changepwd;

/**
 * What the change-password page asks of its presenter.
 */
public interface ChangePwdPresenterApi {

    void checkOpenIdState();

    /**
     * Takes the raw inputs; the view offers errors for empty fields and for a mismatch.
     */
    void submitChangePwd(String oldPwd, String newPwd, String newPwdAgain);

    void onBackPressed();
}
