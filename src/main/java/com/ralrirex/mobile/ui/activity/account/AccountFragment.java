package com.ralrirex.mobile.ui.activity.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.usercenter.FragmentSwitcher;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Account tab: the signed-in account name and an entry to change the password, which the host
 * (a FragmentSwitcher) shows in its content frame.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {
    private TextView accountTextView;

    /**
     * contentFrameId is the host's content frame; the host's showFragment already targets it.
     */
    public static AccountFragment newInstance(int contentFrameId) {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_account"), container, false);
        accountTextView = (TextView) view.findViewById(ResUtil.getId(getActivity(), "account_tv"));
        view.findViewById(ResUtil.getId(getActivity(), "change_pwd_tv")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view may not exist yet or the fragment may be detached; the name is reread on every
        // resume so a new login shows.
        if (accountTextView != null && getActivity() != null) {
            accountTextView.setText(SpHelperUtil.getInstance(getActivity()).get("username", ""));
        }
    }

    @Override
    public void onClick(View v) {
        // The password page opens only when the host activity is a FragmentSwitcher; otherwise the
        // click does nothing.
        if (getActivity() instanceof FragmentSwitcher) {
            ((FragmentSwitcher) getActivity()).showFragment(ChangePwdFragment.newInstance());
        }
    }
}
