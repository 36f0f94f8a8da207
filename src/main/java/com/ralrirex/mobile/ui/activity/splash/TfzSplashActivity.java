package com.ralrirex.mobile.ui.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * Launcher screen: fades the splash image in, then opens the game activity named by the
 * meta-data TFZ_GAME_ACTIVITY and closes itself.
 */
public class TfzSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK hook runs before the layout is set.
        TfzConnectSDK.getInstance().splashOnCreate(this);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_splash"));
        ImageView splashImage = (ImageView) findViewById(ResUtil.getId(this, "splash_iv"));
        // Fades from 20% to full opacity over 1.5 s. The end of the fade calls startGameActivity.
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(1500);
        animation.setAnimationListener(new SplashAnimationListener(this));
        splashImage.startAnimation(animation);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are passed to the SDK; this activity does not read them itself.
        TfzConnectSDK.getInstance().onSplashNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TfzConnectSDK.getInstance().splashOnResume(this);
    }

    void startGameActivity() {
        String gameActivity = TfzSDK.getInstance().getMetaData().getString("TFZ_GAME_ACTIVITY");
        // A missing TFZ_GAME_ACTIVITY entry is only logged and the splash still closes, so no game
        // screen opens.
        if (TextUtils.isEmpty(gameActivity)) {
            LogUtil.e("meta-data TFZ_GAME_ACTIVITY is missing");
        } else {
            startActivity(new Intent().setClassName(this, gameActivity));
        }
        // The splash finishes in both branches, so Back does not return to it.
        finish();
    }
}
