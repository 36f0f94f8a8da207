/*
 * Presenter for the password-change view. It validates the three entered passwords and posts a
 * change request. On a success status it stores the new password as the remembered login before
 * asking the view to close. checkOpenIdState sets isOpenIdLogin, which decides whether an empty
 * old password is accepted, so it should run before submitChangePwd. The network result comes back
 * through this same object's IHttpCallBack methods.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import android.text.TextUtils;

import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class ChangePwdPresenter implements IHttpCallBack, ChangePwdPresenterApi {

    /**
     * 标记新密码
     */
    private String pendingNewPwd;
    /**
     * 当前账户是否为Openid登录
     */
    private boolean isOpenIdLogin;

    private ChangePwdViewApi view;

    /**
     * Registers itself with the view on construction; this is how the fragment gets its presenter.
     */
    public ChangePwdPresenter(ChangePwdViewApi view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * 检查OpenId状态
     */
    @Override
    public final void checkOpenIdState() {
        //是否openId登录
        isOpenIdLogin = SpHelperUtil.getInstance(view.getContext()).get("openid", false);
        //判断是否openId向
        view.setOldPwdHidden(isOpenIdLogin);
    }

    /**
     * 提交修改密码
     *
     * @param oldPwd      旧密码
     * @param newPwd      新密码
     * @param newPwdAgain 再次输入新密码
     */
    @Override
    public final void submitChangePwd(String oldPwd, String newPwd, String newPwdAgain) {
        //校验旧密码是否为空，openid允许为空
        if (isOpenIdLogin || !TextUtils.isEmpty(oldPwd)) {
            //校验密码是否为空
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdAgain)) {
                // Reached only when the old password is non-empty or the login is openid, in which
                // case an empty old password is sent as it is.
                view.showNewPwdEmptyError();
            } else {
                //2次新密码一致
                if (newPwd.equals(newPwdAgain)) {
                    //标记新密码
                    pendingNewPwd = newPwd;
                    //显示加载框
                    view.showLoading();
                    //请求修改密码接口
                    HttpUtils.getInstance().post(URLConstant.url,
                            ReqMsgUtil.getInstance().changePwd(oldPwd, newPwd), this, CommonBean.class);
                } else {
                    // Both new passwords are non-empty but differ, for example "abc1" and "abc2";
                    // no request is sent.
                    view.showPwdMismatchError();
                }
            }
        } else {
            // Old password is empty on a non-openid login; this check runs before any new-password
            // check.
            view.showOldPwdEmptyError();
        }
    }

    /**
     * 上一页
     */
    @Override
    public final void onBackPressed() {
        view.goBack();
    }

    @Override
    public final <T> void onSuccess(String url, T result) {
        // The loading dialog is hidden before the result is read, so it closes even when the
        // status is non-zero.
        view.hideLoading();
        CommonBean resultBean = (CommonBean) result;
        if (resultBean != null) {
            // Status 0 means success; any other status skips the credential update but still shows
            // the server message below.
            if (resultBean.getStatus() == 0) {
                //成功,保存记住的密码
                String username = SpHelperUtil.getInstance(view.getContext()).get("username", "");
                // The response does not carry the new password, so the value kept in pendingNewPwd
                // is saved to the history and as the last-used login for the stored username.
                SpHelperUtil.getInstance(view.getContext()).addHistory(username, pendingNewPwd);
                SpHelperUtil.getInstance(view.getContext()).put("last_username", username);
                SpHelperUtil.getInstance(view.getContext()).put("last_password", pendingNewPwd);
                //页面跳转
                view.onChangeSuccess();
            }
            //显示message
            view.showToast(resultBean.getMsg());
        }
    }

    @Override
    public final <T> void onFailed(String url, T result) {
        view.hideLoading();
        // The failure payload is cast to String, so the HTTP layer must deliver a message string
        // here.
        view.showToast((String) result);
    }
}
