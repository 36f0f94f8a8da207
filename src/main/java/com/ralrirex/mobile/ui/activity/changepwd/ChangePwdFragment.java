/*
 * Password-change screen, with its view logic in a fragment. It forwards the three typed passwords
 * to a presenter and shows what the presenter reports back: toasts, a loading dialog, the
 * old-password row shown or hidden, and the screen closing. newInstance wires in the presenter,
 * because the ChangePwdPresenter constructor calls setPresenter on the fragment; an instance made
 * another way keeps a null presenter. On each onStart the presenter re-reads the login mode. A
 * successful change finishes the hosting activity and passes control to the app-wide logout and
 * login flow.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.ui.AppManager;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class ChangePwdFragment extends Fragment implements View.OnClickListener, ChangePwdViewApi {

    /**
     * Created by showLoading on first use and reused after that; hideLoading only dismisses it and
     * never clears it.
     */
    private Dialog loadingDialog;

    private ChangePwdPresenterApi presenter;
    private View dividerView;
    private LinearLayout oldPwdLayout;
    private EditText oldPwdEditText;
    private EditText newPwdEditText;
    private EditText newPwdAgainEditText;
    private ImageView closeImageView;
    private Button confirmButton;
    private TextView nextTimeTextView;

    @Override
    public void setPresenter(Object presenter) {
        // Called from the presenter's constructor; the cast throws ClassCastException unless the
        // object implements ChangePwdPresenterApi.
        this.presenter = (ChangePwdPresenterApi) presenter;
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so the presenter's view.getContext() gets the activity,
        // which is null while the fragment is detached.
        return getActivity();
    }

    public static ChangePwdFragment newInstance() {

        ChangePwdFragment fragment = new ChangePwdFragment();
        // The presenter registers itself through setPresenter in its constructor, so its reference
        // is not kept here.
        new ChangePwdPresenter(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are found by resource name through ResUtil; the inflater and
        // container passed in are not used, and the view is inflated with no parent.
        View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_changepwd"), null);
        // A clickable root consumes touches, so they do not reach views lying under this fragment.
        view.setClickable(true);

        oldPwdLayout = (LinearLayout) view .findViewById(ResUtil.getId(getActivity(), "old_pwd_ll"));

        dividerView = view.findViewById(ResUtil.getId(getActivity(), "line1"));

        oldPwdEditText =(EditText)  view .findViewById(ResUtil.getId(getActivity(), "oldpwd_et"));

        newPwdEditText =(EditText)  view .findViewById(ResUtil.getId(getActivity(), "newpwd_et"));

        newPwdAgainEditText =(EditText)  view .findViewById(ResUtil.getId(getActivity(), "newpwd_again_et"));

        confirmButton = (Button)  view .findViewById(ResUtil.getId(getActivity(), "comfirm_btn"));
        // All three clickable controls share this fragment's onClick, which tells them apart by
        // object identity.
        confirmButton.setOnClickListener(this);
        closeImageView =(ImageView)  view .findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeImageView.setOnClickListener(this);
        nextTimeTextView =(TextView)  view .findViewById(ResUtil.getId(getActivity(), "next_time_tv"));
        nextTimeTextView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            // Runs on every start, so coming back to the screen applies the old-password
            // visibility again from the stored login mode.
            presenter.checkOpenIdState();
        }
    }

    @Override
    public void onClick(View v) {
        // The raw text is passed without trimming; the presenter checks for empty and mismatched
        // values.
        if (v == confirmButton){
            //提交修改
            presenter.submitChangePwd(oldPwdEditText.getText().toString(),newPwdEditText.getText().toString(),newPwdAgainEditText.getText().toString());
        } else if(v == closeImageView || nextTimeTextView == v) {
            // The close icon and the next-time text both go back through the presenter, which
            // calls goBack.
            presenter.onBackPressed();
        }
    }

    /**
     * 修改密码成功
     */
    @Override
    final
    public void onChangeSuccess() {
        // The activity is finished first, then AppManager hides the floating view, logs out and
        // shows the login screen, in that order.
        if (getActivity() != null) {
            //关闭Activity
            getActivity().finish();
            AppManager.getInstance().hideFloatView();
            AppManager.getInstance().logout();
            AppManager.getInstance().showLogin();
        }
    }

    /**
     * Toast
     * @param message
     */
    @Override
    final
    public void showToast(String message) {
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), message);
        }
    }

    /**
     * 旧密码不能为空
     */
    @Override
    final
    public void showOldPwdEmptyError() {
        // The message is found by resource name and then passed to showToast.
        showToast(getActivity().getResources().getString(
                ResUtil.getStringId(getActivity(), "tfz_str_old_password_cannot_be_empty")));
    }

    /**
     * 新密码不能为空
     */
    @Override
    final
    public void showNewPwdEmptyError() {
        showToast(getActivity().getResources().getString(
                ResUtil.getStringId(getActivity(), "tfz_str_new_password_cannot_be_empty")));
    }

    /**
     * 密码不一致
     */
    @Override
    final
    public void showPwdMismatchError() {
        showToast(getActivity().getResources().getString(
                ResUtil.getStringId(getActivity(), "tfz_str_inconsistent_password")));
    }

    /**
     * 上一页
     */
    @Override
    final
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * 显示loading
     */
    @Override
    final
    public void showLoading() {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                // Built once with the loading text and kept in loadingDialog, so later calls show
                // the same dialog.
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(),
                        getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
            }
            loadingDialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    @Override
    final
    public void hideLoading() {
        try {
            // Dismisses only a dialog that exists and is showing; any exception from dismiss is
            // caught and ignored.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 判断是否openId向
     *
     * @param hidden 是否用OpenId登录
     */
    @Override
    final
    public void setOldPwdHidden(boolean hidden) {
        // hidden is true for openid logins; the row and its divider always change together, GONE
        // when hidden and VISIBLE otherwise.
        oldPwdLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        dividerView.setVisibility(!hidden ? View.VISIBLE : View.GONE);
    }
}
