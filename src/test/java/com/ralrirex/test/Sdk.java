package com.ralrirex.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.stub.server.StubServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: the stand-in server, the SDK's singletons reset between tests, and waiting on the main looper. */
public final class Sdk {
    /** The asset points the SDK at 18350; -Dtfz.stub.port lets runs side by side use another. */
    public static final int PORT = Integer.getInteger("tfz.stub.port", 18350);

    /** Records every callback the game gets, as "init 1", "login <uid>", "logout 8", "pay 11", "exit". */
    public static final class Game implements TfzSDKCallBack {
        /**
         * Callbacks may be added from threads other than the one where await reads the list, so a
         * copy-on-write list is used.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Set on login; Sdk.login waits for this field rather than for an event.
         */
        public TfzToken token;

        @Override public void onInitResult(int code) { events.add("init " + code); }
        @Override public void onLoginResult(TfzToken t) { token = t; events.add("login " + t.getUserID()); }
        @Override public void onLogoutResult(int code) { events.add("logout " + code); }
        @Override public void onPayResult(int code) { events.add("pay " + code); }
        @Override public void onExit() { events.add("exit"); }
    }

    private Sdk() {
    }

    /** Starts the stand-in server on the port the developer settings name, after clearing the SDK's static state. */
    public static StubServer server() throws Exception {
        // Reset runs before the server starts, so the SDK's base URL already points at PORT.
        reset();
        return StubServer.start(PORT);
    }

    /** Nulls the SDK's lazily made singletons and puts its static values back, since Robolectric keeps statics between tests. */
    public static void reset() throws Exception {
        String[] singletons = {"com.ralrirex.game.sdk.connect.TfzConnectSDK", "com.ralrirex.mobile.TfzPlatform",
                "com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser", "com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay",
                "com.ralrirex.mobile.ui.AppManager", "com.ralrirex.mobile.thirdSDK.ThirdPartyNotifier",
                "com.ralrirex.mobile.info.UserInfoHolder", "com.ralrirex.mobile.utils.sp.SpHelperUtil",
                "com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop", "com.ralrirex.mobile.stats.analytics.AnalyticsTracker",
                "com.ralrirex.mobile.http.HttpUtils", "com.ralrirex.mobile.info.DeviceInfo", "com.ralrirex.mobile.info.UserExtraDataStore",
                "com.ralrirex.mobile.ui.floatmenu.FloatMenu", "com.ralrirex.mobile.utils.ToastUtil", "com.ralrirex.mobile.utils.permission.PermissionUtil"};
        for (String name : singletons) {
            // Fields are looked up by class name, so a renamed class fails here with
            // ClassNotFoundException.
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                // Only non-final, non-primitive statics other than String are nulled. Primitives
                // and Strings keep the values left by the last test, and final fields cannot be
                // set this way.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // activityCallbacks belongs to the TfzSDK singleton, which is not in the list above, so
        // the list is emptied in place.
        Field callbacks = Class.forName("com.ralrirex.game.sdk.TfzSDK").getDeclaredField("activityCallbacks");
        callbacks.setAccessible(true);
        com.ralrirex.game.sdk.TfzSDK sdk = com.ralrirex.game.sdk.TfzSDK.getInstance();
        ((List<?>) callbacks.get(sdk)).clear();
        sdk.setLogin(false);
        sdk.setEnterGame(false);
        sdk.setSDKListener(null);
        unthrottle();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.ralrirex.mobile.config.URLConstant.url = "http://127.0.0.1:" + PORT + "/";
        // GETORDER_STATU is a primitive, so the loop above skips it and it is reset here.
        TfzPlatform.GETORDER_STATU = 0;
    }

    /** A started game activity, with the permissions the SDK asks for granted. */
    public static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These are granted ahead of time so init does not stop to ask for them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return activity;
    }

    /** The game's init, run until the game got its init result. */
    public static Game init(Activity activity) {
        Game game = new Game();
        TfzPlatform.getInstance().tfzInitSDK(activity, null, game);
        await("init result", game.events, "init 1");
        return game;
    }

    /** Own-account mode: an account made on the stand-in, saved as the last one, signed in through tfzLogin's auto-login. */
    public static void login(Activity activity, Game game, String user) throws Exception {
        // The response is read to the end so the account exists before the SDK tries to sign in
        // with it.
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + PORT + "/register?username=" + user + "&password=pw" + user).openStream()) {
            while (in.read() >= 0) {
            }
        }
        com.ralrirex.mobile.utils.sp.SpHelperUtil sp = com.ralrirex.mobile.utils.sp.SpHelperUtil.getInstance(activity);
        // Together with the saved name and password, this makes tfzLogin sign in on its own
        // without showing a login screen.
        sp.put("next_auto_login", true);
        sp.put("last_username", user);
        sp.put("last_password", "pw" + user);
        // Init or an earlier tap may have set the click time within the last second, which would
        // make tfzLogin be ignored.
        unthrottle();
        TfzPlatform.getInstance().tfzLogin(activity);
        await("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.token != null;
            }
        });
    }

    /** The SDK ignores a second tap within a second (real clock, DisplayUtil.isFastClick); tests tap back to back. */
    public static void unthrottle() throws Exception {
        Field last = com.ralrirex.mobile.utils.DisplayUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The text of the last toast the SDK showed (ToastUtil puts it in the tfz_toast_tip view of tfz_layout_toast). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.ralrirex.mobile.R.id.tfz_toast_tip)).getText().toString();
    }

    public static void await(String what, final List<String> events, final String event) {
        await(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /** Runs the main looper (HTTP answers are posted to it from other threads) until the condition holds, 10 s at most. */
    public static void await(String what, Callable<Boolean> condition) {
        // The limit is 10 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The short sleep gives the threads handling HTTP time to post their answers.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception thrown by the condition becomes a test failure named after what was
            // awaited.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}
