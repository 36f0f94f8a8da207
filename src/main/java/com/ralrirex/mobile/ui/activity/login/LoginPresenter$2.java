package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.model.LoginBean;

/**
 * Stores the token and forwards the login result to the view.
 */
class LoginPresenter$2 implements LoginResultLinstener {
    final LoginBean bean;
    final LoginPresenter presenter;

    LoginPresenter$2(LoginPresenter presenter, LoginBean loginBean) {
        this.presenter = presenter;
        this.bean = loginBean;
    }

    @Override
    public void onLoginSuccess(boolean realName, boolean bindPhone, TfzToken tfzToken) {
        LoginPresenter.setToken(this.presenter, tfzToken);
        // The listener receives realName then bindPhone, but the view takes bindPhone then
        // realName, so the order is swapped here on purpose.
        LoginPresenter.getView(this.presenter).showLoginResult(this.bean.getUser().getUsername(), bindPhone, realName);
    }
}
