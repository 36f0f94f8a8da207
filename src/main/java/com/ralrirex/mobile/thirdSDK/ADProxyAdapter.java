package com.ralrirex.mobile.thirdSDK;

/** Base of the ad-attribution proxies that ThirdPartyNotifier hands events to; every event is a no-op here. */
public abstract class ADProxyAdapter {
    /**
     * Called once the server config is loaded, and again when the channel callback is switched on.
     */
    public void initComplete() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRegister(String uid, String type, boolean isRegister) {
    }

    public void onLogin(String loginJson) {
    }

    /**
     * ThirdPartyNotifier calls this only for paid orders, so success is always true from there.
     */
    public void onPay(String orderNo, float payValue, boolean success, boolean firstPay) {
    }

    public void setRechargeNum(String rechargeNum) {
    }

    public void onExtraData(String dataType, String json) {
    }
}
