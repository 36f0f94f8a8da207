package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.utils.LogUtil;

/** Hands pay on to the channel plugin. */
public class ThreeFiveZeroPay {
    private static final ThreeFiveZeroPay instance = new ThreeFiveZeroPay();
    /**
     * Null until TfzSDK.init creates a plugin.
     */
    private TfzChannelPlugin plugin;

    public static ThreeFiveZeroPay getInstance() {
        return instance;
    }

    public void setPlugin(TfzChannelPlugin plugin) {
        this.plugin = plugin;
    }

    public void pay(TfzPayParams params) {
        // Without a plugin, pay is only logged and no pay result follows.
        if (plugin == null) {
            LogUtil.e("no channel plugin");
        } else {
            plugin.pay(params);
        }
    }
}
