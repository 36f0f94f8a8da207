/*
 * Hosts the login screen in a full-screen window with no title bar. It reuses the LoginFragment in
 * contentFrame or adds one, and builds a new LoginPresenter for it. Back presses are ignored
 * unless TFZ_TYPE is empty or "0", and closing the screen skips the exit animation.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.BaseActivity;
import com.ralrirex.mobile.utils.FragmentHelper;
import com.ralrirex.mobile.utils.ResUtil;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_login"));
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // After a recreate the fragment manager restores the old fragment, so a new one is added
        // only when none is found; the presenter is still rebuilt every time.
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentById(ResUtil.getId(this, "contentFrame"));
        if (null == fragment) {
            fragment = LoginFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, ResUtil.getId(this, "contentFrame"));
        }
        new LoginPresenter(fragment);
        TfzSDK.getInstance().addActivity(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onBackPressed() {
        String tfzType = TfzSDK.getInstance().developInfo.getString("TFZ_TYPE");
        // With TFZ_TYPE set to "1", for example, back presses are swallowed and the screen stays
        // open.
        if (TextUtils.isEmpty(tfzType) || tfzType.equals("0")) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
