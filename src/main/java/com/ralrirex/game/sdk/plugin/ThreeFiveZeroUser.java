package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.utils.LogUtil;

/** Hands the account calls on to the channel plugin. */
public class ThreeFiveZeroUser {
    private static final ThreeFiveZeroUser instance = new ThreeFiveZeroUser();
    private TfzChannelPlugin plugin;

    public static ThreeFiveZeroUser getInstance() {
        return instance;
    }

    public void setPlugin(TfzChannelPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Logs each call skipped for lack of a plugin.
     */
    private boolean ready() {
        if (plugin == null) {
            LogUtil.e("no channel plugin");
        }
        return plugin != null;
    }

    public void login() {
        // Without a plugin the call is dropped and no answer comes back through TfzSDK.
        if (ready()) plugin.login();
    }

    public void logout() {
        if (ready()) plugin.logout();
    }

    public void exit() {
        if (ready()) plugin.exit();
    }

    public boolean isSupport(String method) {
        // Does not log: no plugin simply reads as unsupported.
        return plugin != null && plugin.isSupport(method);
    }

    public void submitExtraData(TfzUserExtraData data) {
        if (ready()) plugin.submitExtraData(data);
    }
}
