package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.mobile.http.callback.ResponseParser;
import com.ralrirex.mobile.http.response.HttpResponse;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.stats.analytics.AnalyticsTracker;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Registers the user, and when that succeeds logs in with the same credentials in the same
 * request.
 */
class LoginPresenter$1 implements ResponseParser {
    final LoginPresenter presenter;
    final String username;
    final String password;

    LoginPresenter$1(LoginPresenter presenter, String username, String password) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
    }

    @Override
    public HttpResponse doRequest(String str) {
        HttpResponse response = LoginPresenter.getModel(this.presenter).register(this.username, this.password);
        BaseBean baseBean;
        // A non-200 reply or a body that will not parse is treated as status -1, so no login is
        // attempted and the register response is returned.
        if (response.getCode() == 200) {
            try {
                baseBean = GsonUtil.getInstance().toModel(response.getBody(), BaseBean.class);
            } catch (Exception e) {
                baseBean = new BaseBean();
                baseBean.setStatus(-1);
            }
        } else {
            baseBean = new BaseBean();
            baseBean.setStatus(-1);
        }
        if (baseBean != null && baseBean.getStatus() == 0) {
            AnalyticsTracker.setRegister("mobile", true);
            SpHelperUtil.getInstance(LoginPresenter.getContext(this.presenter)).put("username", this.username);
            // The saved tip is shown before login so the user learns the credentials were stored.
            if (LoginPresenter.shouldShowSavedTip(this.presenter)) {
                LoginPresenter.getView(this.presenter).showPasswordSavedTip();
            }
            // On success, the login response replaces the register response, so callers get the
            // login result.
            response = LoginPresenter.getModel(this.presenter).login(this.username, this.password);
        }
        return response;
    }
}
