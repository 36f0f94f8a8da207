package com.ralrirex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The demo game: forwards its lifecycle to TfzPlatform, initialises the SDK, and offers login, pay, role data,
 * logout and exit as plain buttons, printing every callback it gets.
 */
public class DemoGameActivity extends Activity implements TfzSDKCallBack {
    /**
     * Button order is the action index: act() and DemoGameRun.press both map position i here to a
     * platform call, so reordering changes what each button does.
     */
    static final String[] ACTIONS = {"Login", "Pay", "Role data", "Logout", "Exit"};
    /**
     * Copy-on-write because DemoGameRun scans this list in its polling loop while callbacks keep
     * adding to it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Every callback is recorded here so the runner can wait on its text prefix, e.g.
     * "onInitResult 1".
     */
    void say(String event) {
        events.add(event);
        System.out.println("[game] " + event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ACTIONS.length; i++) {
            Button button = new Button(this);
            button.setText(ACTIONS[i]);
            // Ids are i + 1, so "Login" is 1 and "Exit" is 5 and none is 0; onClick and
            // DemoGameRun.press both undo the offset.
            button.setId(i + 1);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    act(view.getId() - 1);
                }
            });
            buttons.addView(button);
        }
        setContentView(buttons);
        // Init runs after the content view is set, with this activity as both the host and the
        // callback that receives onInitResult.
        TfzPlatform.getInstance().tfzInitSDK(this, savedInstanceState, this);
    }

    void act(int action) {
        TfzPlatform platform = TfzPlatform.getInstance();
        // Index 4 and any index outside 0 to 3 fall through to exit.
        switch (action) {
            case 0:
                platform.tfzLogin(this);
                break;
            case 1:
                TfzPayParams params = new TfzPayParams();
                params.setPrice("6");
                params.setServerId("1");
                params.setRoleId("r1");
                params.setRoleName("Hero");
                params.setProductName("60 gems");
                params.setExtension("demo-order");
                platform.tfzPay(this, params);
                break;
            case 2:
                TfzUserExtraData data = new TfzUserExtraData();
                // Type 3 is not among the local-only types 1/4/5 listed on TfzUserExtraData.
                data.setDataType(3);
                data.setRoleID("r1");
                data.setRoleName("Hero");
                data.setRoleLevel("7");
                data.setServerID("1");
                data.setServerName("Server 1");
                platform.tfzSubmitExtendData(this, data);
                break;
            case 3:
                platform.tfzLogout(this);
                break;
            default:
                platform.tfzExit(this);
        }
    }

    @Override
    public void onInitResult(int code) {
        say("onInitResult " + code);
    }

    @Override
    public void onLoginResult(TfzToken token) {
        say("onLoginResult uid=" + token.getUserID());
    }

    @Override
    public void onLogoutResult(int code) {
        say("onLogoutResult " + code);
    }

    @Override
    public void onPayResult(int code) {
        say("onPayResult " + code);
    }

    @Override
    public void onExit() {
        say("onExit");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook calls super first, then hands the event to TfzPlatform.
        TfzPlatform.getInstance().tfzOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TfzPlatform.getInstance().tfzOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TfzPlatform.getInstance().tfzOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TfzPlatform.getInstance().tfzOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TfzPlatform.getInstance().tfzOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TfzPlatform.getInstance().tfzOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TfzPlatform.getInstance().tfzOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
