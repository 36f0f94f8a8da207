package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.response.HttpResponse;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.model.LoginBean;

/**
 * Server calls of the login screen. register and the two-argument login block (they run inside a
 * ResponseParser, off the main thread); the others answer through a callback.
 */
class LoginModel {

    /**
     * The four empty strings fill the remaining register fields. This call blocks until the reply
     * arrives and returns the raw HttpResponse unparsed.
     */
    HttpResponse register(String username, String password) {
        return HttpUtils.getInstance().execute(URLConstant.url, ReqMsgUtil.getInstance().register(username, password, "", "", "", ""));
    }

    HttpResponse login(String username, String password) {
        return HttpUtils.getInstance().execute(URLConstant.url, ReqMsgUtil.getInstance().login(username, password));
    }

    /**
     * Non-blocking variant: the reply is parsed into LoginBean and handed to callBack.
     */
    void login(String username, String password, IHttpCallBack callBack) {
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().login(username, password), callBack, LoginBean.class);
    }

    void getPhoneCode(String phone, IHttpCallBack callBack) {
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().getPhoneCode(phone), callBack, BaseBean.class);
    }

    /**
     * The phone number is sent twice, as the first and the last field; the code goes second.
     */
    void cellphoneLogin(String phone, String code, IHttpCallBack callBack) {
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().cellphone(phone, code, "", "", "", phone), callBack, LoginBean.class);
    }

    /**
     * The reply is parsed into HistoryAccountBean for the history popup.
     */
    void loadHistory(IHttpCallBack callBack) {
        HttpUtils.getInstance().post(URLConstant.url, ReqMsgUtil.getInstance().getLoginHistory(), callBack, HistoryAccountBean.class);
    }
}
