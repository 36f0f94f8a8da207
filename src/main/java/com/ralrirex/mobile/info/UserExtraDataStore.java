/*
 * Persists one TfzUserExtraData as a JSON string under the key "user_extra_data" and reads it back
 * through GsonUtil. Save and load are static, so they work without the lazily created instance.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class UserExtraDataStore {

    private static UserExtraDataStore instance;

    public static UserExtraDataStore getInstance() {
        if (instance == null) {
            synchronized (UserExtraDataStore.class) {
                if (instance == null) {
                    instance = new UserExtraDataStore();
                }
            }
        }
        return instance;
    }

    public static void saveUserExtraData(TfzUserExtraData data) {
        // Each save replaces the previous record, so only the latest data is kept.
        String res = GsonUtil.getInstance().toJson(data);
        LogUtil.i("saveUserExtraData :" + res);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_extra_data", res);
    }

    public static TfzUserExtraData getUserExtraData() {
        String text = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_extra_data", "");
        // Returns null when nothing has been saved, so callers must check before use.
        return !TextUtils.isEmpty(text) ? GsonUtil.getInstance().toModel(text, TfzUserExtraData.class) : null;
    }


}
