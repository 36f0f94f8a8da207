package com.ralrirex.stub.channel;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.TfzChannelPlugin;

/**
 * Stand-in for a third-party channel's sign-in and billing (not any vendor's code). Login answers
 * with fixed channel user data, pay always answers unpaid (11), exit is offered only when a test
 * sets SUPPORT_EXIT.
 */
public class StubChannelPlugin implements TfzChannelPlugin {
    public static final String CHANNEL_DATA = "{\"channel_uid\":\"stub_uid_1\",\"channel_token\":\"stub_token_1\"}";
    public static boolean SUPPORT_EXIT = false;

    @Override
    public void init(Activity activity) {
        TfzSDK.getInstance().onResult(1, "init success");
    }

    @Override
    public void login() {
        TfzSDK.getInstance().onLoginResult(CHANNEL_DATA);
    }

    @Override
    public void logout() {
        TfzSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        TfzSDK.getInstance().onExitResult(true);
    }

    @Override
    public boolean isSupport(String method) {
        return "exit".equals(method) && SUPPORT_EXIT;
    }

    @Override
    public void submitExtraData(TfzUserExtraData data) {
        System.out.println("[channel stand-in] role data " + data.getDataType() + " " + data.getRoleName());
    }

    @Override
    public void pay(TfzPayParams params) {
        System.out.println("[channel stand-in] pay " + params.getOrderID() + " " + params.getPrice() + ": unpaid");
        TfzSDK.getInstance().onResult(11, "unpaid");
    }
}
