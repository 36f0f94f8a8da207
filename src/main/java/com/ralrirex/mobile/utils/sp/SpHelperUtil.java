package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The SDK's SharedPreferences "tfz_sp". */
public class SpHelperUtil {
    private static final String NAME = "tfz_sp";
    private static SpHelperUtil instance;
    private final Context appContext;
    private final SharedPreferences sp;

    private SpHelperUtil(Context appContext) {
        this.appContext = appContext;
        sp = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpHelperUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the cached instance instead of reusing
        // preferences bound to the old one.
        if (instance == null || instance.appContext != appContext) {
            instance = new SpHelperUtil(appContext);
        }
        return instance;
    }

    public String get(String key, String defValue) {
        // Reading a key stored under another type throws ClassCastException.
        return sp.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /** Stores a String, Boolean, Integer, Long or Float as that type; anything else as its text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // A null value removes the key.
        if (value == null || value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply() writes to disk in the background; reads through this object see the value at
        // once.
        editor.apply();
    }

    /** Saved accounts as {user, password} pairs, newest first. */
    public List<String[]> getHistory() {
        List<String[]> history = new ArrayList<>();
        try {
            // "[]" means an empty list. A bad entry stops parsing, and the entries read before it
            // are still returned.
            JSONArray array = new JSONArray(get(SPConstantKey.HISTORY_ACCOUNT, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                history.add(new String[]{item.getString("user"), item.getString("pwd")});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return history;
    }

    /** Puts the account first in the saved list, replacing an older entry of the same user. */
    public void addHistory(String user, String pwd) {
        JSONArray array = new JSONArray();
        try {
            // The new entry goes first, then the old ones minus the same user; [b, a] plus a gives
            // [a, b].
            array.put(new JSONObject().put("user", user).put("pwd", pwd));
            for (String[] item : getHistory()) {
                // User names are compared exactly, case included.
                if (!item[0].equals(user)) {
                    array.put(new JSONObject().put("user", item[0]).put("pwd", item[1]));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored as one JSON array string, the format getHistory parses.
        put(SPConstantKey.HISTORY_ACCOUNT, array.toString());
    }

    /** Domains recorded as failing. */
    public String getFailDomain() {
        return get(SPConstantKey.FAIL_DOMAIN, "");
    }
}
