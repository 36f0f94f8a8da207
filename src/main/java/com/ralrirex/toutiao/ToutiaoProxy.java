/*
 * Forwards the SDK's lifecycle, registration, login and payment events to ByteDance AppLog. This
 * happens only after initComplete has read the CHANNEL_CALLBACK switch as on and started AppLog
 * with the app ID and name from the SDK parameters. Until the first initComplete, onResume and
 * onPause are queued in a static list; initComplete then clears isFirst and either replays the
 * queue or discards it. Every reporting method checks isOpen first, so with the switch off nothing
 * is sent. One-time reports are guarded by boolean flags in SpHelperUtil, keyed by IS_REGISTER or
 * by a prefix plus the SDK user ID.
 */
package com.ralrirex.toutiao;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.thirdSDK.ADProxyAdapter;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SPConstantKey;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ToutiaoProxy extends ADProxyAdapter {
    /**
     * Static, so it stays true across instances until initComplete has first read the switch.
     */
    private static boolean isFirst = true;
    private boolean isOpen;
    /**
     * onResume and onPause calls made before the first initComplete are queued here and replayed in
     * order by runCache, or dropped when the switch is off.
     */
    private static final ArrayList<Cache> caches = new ArrayList<>();

    public static void cache(String mMethod, Activity mContext){
        caches.add(new Cache(mMethod,mContext));
    }

    static class Cache{
        String mMethod;
        Activity mContext;

        public Cache(String mMethod, Activity mContext) {
            this.mMethod = mMethod;
            this.mContext = mContext;
        }
    }

    /**
     * Entries are taken from the head, so replay keeps the original call order, and an entry whose
     * name is neither method is removed and skipped.
     */
    public void runCache(){
        while (caches.size()>0){
            Cache entry = caches.remove(0);
            if (TextUtils.equals(entry.mMethod,"onResume")){
                onResume();
                LogUtil.i("TeaAgent: runCache onResume ");
            }else if (TextUtils.equals(entry.mMethod,"onPause")){
                onPause();
                LogUtil.i("TeaAgent: runCache onPause ");
            }
        }
    }

    /**
     * 初始化完成
     */
    @Override
    public void initComplete() {
        if (!isOpen){
            // The switch is read again until it is on, so a later initComplete can still start
            // AppLog; lifecycle calls queue only until the first read.
            isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(SPConstantKey.CHANNEL_CALLBACK,false);
            // Both values are read from the SDK parameters each time the switch is checked, and
            // are used only when it is on.
            String touTiaoAppId = TfzSDK.getInstance().getSDKParams().getString("TFZ_TOUTIAO_APPID");
            String touTiaoAppName = TfzSDK.getInstance().getSDKParams().getString("TFZ_TOUTIAO_APPNAME");
            LogUtil.i("touTiaoAppId = "+touTiaoAppId+"  " + touTiaoAppName +"  touTiaoOpen  =  isOpen = "+isOpen+"  "+ AppLog.getAbSdkVersion());
            if (isOpen){

                InitConfig config = new InitConfig(touTiaoAppId, touTiaoAppName);
                config.setUriConfig(0);//配置是国内还是海外
                config.setEnablePlay(true);


                if (LogUtil.SWITCH){
                    config.setLogger(new ILogger() {
                        @Override
                        public void log(String msg, Throwable e) {
                            LogUtil.d("TL_LOG  "+ msg);
                            if(e != null){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                AppLog.init(TfzSDK.getInstance().getApplication(), config);
                // isFirst must be cleared before runCache, otherwise each replayed call would be
                // queued again and the loop would never empty the list.
                isFirst = false;
                runCache();
            } else {
                isFirst = false;
                caches.clear();
            }
        }
    }

    /**
     * 界面展示
     */
    @Override
    public void onResume() {
        // While isFirst is true, the call is queued with the current SDK context instead of being
        // handled.
        if (isFirst){
            cache("onResume",TfzSDK.getInstance().getContext());
        }else {
            if (isOpen){

            }
        }
    }

    /**
     *  界面暂停
     */
    @Override
    public void onPause() {
        if (isFirst){
            cache("onPause",TfzSDK.getInstance().getContext());
        }else {
            if (isOpen){
                LogUtil.i("TeaAgent:  onPause ");
            }
        }
    }

    /**
     * 注册
     *
     * @param uid
     * @param type
     * @param isRegister
     */
    @Override
    public void onRegister(String uid, String type, boolean isRegister) {
        if(isOpen){
            SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
            LogUtil.i("setRegister userid:"+TfzSDK.getInstance().getSDKUserID());
            // The IS_REGISTER flag lives in the persisted store, so the register event is sent at
            // most once while that data is kept. The flag is set only after the event, and while
            // isOpen is false neither happens, so a later call with the switch on still reports.
            boolean alreadyRegistered = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(SPConstantKey.IS_REGISTER,false);

            if(!alreadyRegistered){
                GameReportHelper.onEventRegister(type, isRegister);
                spHelperUtil.put(SPConstantKey.IS_REGISTER,true);
            }
        }
    }

    /**
     * 登陆
     *
     * @param loginJson
     */
    @Override
    public void onLogin(String loginJson) {
        if(isOpen){
            String userUniqueID = null;
            try {
                // An empty value sets a null unique ID.
                if (!TextUtils.isEmpty(loginJson)){
                    // toModel returns null for malformed JSON, so getUser throws here; the catch
                    // below absorbs it, and AppLog.setUserUniqueID is not called.
                    LoginBean loginBean = GsonUtil.getInstance().toModel(loginJson,LoginBean.class);
                    userUniqueID = loginBean.getUser().getUid();
                }
                AppLog.setUserUniqueID(userUniqueID);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }

    /**
     * 支付
     *
     * @param orderNo
     * @param payValue
     * @param success
     * @param firstPay
     */
    @Override
    public void onPay(String orderNo, float payValue, boolean success, boolean firstPay) {
        if (!isOpen) return;
        // With SDK user ID "42" the flag key is "key42", so the flag is kept per user.
        String key = "key"+TfzSDK.getInstance().getSDKUserID();
        // The skip only applies before AppLog init; once isFirst is false every payment is
        // reported.
        if (isFirst){
            boolean alreadyRecorded = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(key,false);
            if (alreadyRecorded){
                //不再上报支付次数
                return;
            }
        }
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key,true);
            LogUtil.i("onPay = "+orderNo+" " + payValue +" "+success+" "+firstPay);
        // Only the success flag and the amount are forwarded, with a count of 1. The float amount
        // is truncated, so 6.99 is reported as 6. orderNo and firstPay are only logged.
        GameReportHelper.onEventPurchase(null,null,null,1,null,null,success, (int) payValue);
    }

    /**
     * 设置充值次数
     *
     * @param rechargeNum
     */
    @Override
    public void setRechargeNum(String rechargeNum) {
        if(isOpen){
            String key = "rechargePeople"+TfzSDK.getInstance().getSDKUserID();
            JSONObject rechargeMapTT = new JSONObject();
            // The first call for a user adds rechargePeople. With user ID "42", the first event
            // carries {"rechargePeople":"1","rechargeNum":"1"} and later ones only
            // {"rechargeNum":"1"}.
            if (!SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(key,false)){
                //充值人数
                try {
                    rechargeMapTT.put("rechargePeople","1");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The flag is saved before the event is sent, so if onEventV3 throws,
                // rechargePeople is not sent again for that user.
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key,true);
            }
            try {
                rechargeMapTT.put("rechargeNum","1");
                AppLog.onEventV3("recharge", rechargeMapTT);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
