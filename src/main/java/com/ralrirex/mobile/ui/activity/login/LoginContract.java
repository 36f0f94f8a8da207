/*
 * Defines both sides of the login screen's model-view-presenter split. View holds the UI
 * operations the presenter drives, such as filling fields, toggling loading and popups, and
 * reporting the login result. Presenter holds the actions the view forwards from user input.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;

import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.ui.activity.BasePresenter;
import com.ralrirex.mobile.ui.activity.BaseView;

import java.util.List;

public interface LoginContract {

    interface View extends BaseView<Presenter> {

        void startCountDown();

        /**
         * Login types are 1 for phone with a code, 2 for account and password, and 3 for fast
         * register, matching the radio ids LoginFragment checks.
         */
        void applyLoginType(int loginType);

        void showToast(String message);

        void fillAccountAndHidePopup(String account, String password);

        void showLoading();

        void fillAccount(String[] accountAndPassword);

        void setAppName(String name);

        void fillAccountFields(String account, String password);

        /**
         * Only checks the matching radio button; the checked-change callback then reaches the
         * presenter's switchLoginType when the selection changes.
         */
        void selectLoginType(int loginType);

        void dismissLoading();

        void showPhoneRequiredTip();

        void showForgetPassword();

        void showHistoryPopup();

        boolean saveContentScreenshot();

        Context getContext();

        void showPasswordSavedTip();

        void hideHistoryPopup();

        void setInputsLocked(boolean locked);

        void setLoginButtonEnabled(boolean enabled);

        void showLoginResult(String username, boolean bindPhone, boolean realName);

        void showHistoryAccounts(List<HistoryAccountBean.ItemsBean> beans);

        boolean isAgreementChecked();

    }

    interface Presenter extends BasePresenter {

        void selectHistoryAccount(Object item);

        void forgetPassword();

        void loadHistoryAccounts();

        int getLoginType();

        void onLoginSuccess();

        void getVerifyCode(String phone);

        void login(String account, String pwd);

        void switchLoginType(int loginType);

        void refreshAccount();

    }
}
