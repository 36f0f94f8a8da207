package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

/**
 * Forgot-password dialog in the three steps of /user/center/get_pass: the phone number (step 1
 * sends a code), the code (step 2 checks it), the new password (step 3 sets it).
 */
public class ForgetFragment extends DialogFragment implements View.OnClickListener, IHttpCallBack {
    /**
     * One hint per step, indexed by step - 1; the hint also serves as the toast for an empty
     * input.
     */
    private static final String[] HINTS = {"tfz_str_login_phone_hint_text", "tfz_str_login_get_code", "tfz_str_forget_new_password_hint"};
    private DialogInterface.OnDismissListener dismissListener;
    private TextView stepText;
    private EditText inputEdit;
    private Button nextButton;
    private ImageView closeImage;
    /**
     * Ranges over 1 to 3; showStep sets it and a successful answer advances it.
     */
    private int step = 1;
    /**
     * phone and code are kept from steps 1 and 2 and sent again with every later step.
     */
    private String phone;
    private String code;

    public static ForgetFragment newInstance() {
        return new ForgetFragment();
    }

    public void showDialog(FragmentManager manager, String tag, DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_forget"), container, false);
        stepText = (TextView) root.findViewById(ResUtil.getId(getActivity(), "step_tv"));
        inputEdit = (EditText) root.findViewById(ResUtil.getId(getActivity(), "input_et"));
        nextButton = (Button) root.findViewById(ResUtil.getId(getActivity(), "next_btn"));
        nextButton.setOnClickListener(this);
        closeImage = (ImageView) root.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeImage.setOnClickListener(this);
        showStep(1);
        return root;
    }

    private void showStep(int newStep) {
        step = newStep;
        // The string name is built from the step, e.g. step 2 reads tfz_str_forget_step2.
        stepText.setText(getString(ResUtil.getStringId(getActivity(), "tfz_str_forget_step" + step)));
        inputEdit.setText("");
        inputEdit.setHint(ResUtil.getStringId(getActivity(), HINTS[step - 1]));
        // Step 1 takes a phone number, step 2 a numeric code, step 3 a hidden password.
        inputEdit.setInputType(step == 3 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : step == 1 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View view) {
        if (view == closeImage) {
            dismiss();
            return;
        }
        // Input is trimmed, so spaces alone count as empty.
        String input = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showToast(getActivity(), inputEdit.getHint().toString());
            return;
        }
        String envelope;
        if (step == 1) {
            phone = input;
            envelope = ReqMsgUtil.getInstance().forgetPassword(phone, null, "1", null, null);
        } else if (step == 2) {
            code = input;
            envelope = ReqMsgUtil.getInstance().forgetPassword(phone, code, "2", null, null);
        } else {
            envelope = ReqMsgUtil.getInstance().forgetPassword(phone, code, "3", input, null);
        }
        // Disabled until the answer arrives, so a second tap cannot send the same step twice.
        nextButton.setEnabled(false);
        HttpUtils.getInstance().post(URLConstant.url, envelope, this, BaseBean.class);
    }

    @Override
    public <T> void onSuccess(String uri, T response) {
        // The answer may arrive after the dialog has closed; then no view is touched.
        if (getActivity() == null) {
            return;
        }
        nextButton.setEnabled(true);
        BaseBean bean = (BaseBean) response;
        // Any failure keeps the current step, so the user can retry it.
        if (bean == null || bean.getStatus() != 0) {
            ToastUtil.showToast(getActivity(), bean == null ? "" : bean.getMsg());
        } else if (step < 3) {
            showStep(step + 1);
        } else {
            ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_forget_success")));
            dismiss();
        }
    }

    @Override
    public <T> void onFailed(String uri, T response) {
        if (getActivity() != null) {
            nextButton.setEnabled(true);
            ToastUtil.showToast(getActivity(), String.valueOf(response));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base class has handled the dismiss, so the caller reacts once the dialog
        // is gone.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
