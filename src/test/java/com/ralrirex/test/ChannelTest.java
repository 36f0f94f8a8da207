package com.ralrirex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ralrirex.game.sdk.SDKParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.stub.channel.StubChannelPlugin;
import com.ralrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;

/** Third-party channel mode: server login_swift "0" and the manifest's TFZ_CP send login, logout and exit to the channel plugin. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private StubServer server;
    private Activity activity;
    private Sdk.Game game;

    @Before
    public void start() throws Exception {
        server = Sdk.server();
        // "0" puts the SDK into channel mode for every test here.
        server.config.put("login_swift", "0");
        // Sent to the server as "cp", checked in the login request.
        TfzSDK.getInstance().getMetaData().putString("TFZ_CP", "stubcp");
        // Without channel exit support, tfzExit falls back to the SDK's own dialog.
        StubChannelPlugin.SUPPORT_EXIT = false;
    }

    @After
    public void stop() {
        // Stops the stub server after each test, so the next test starts its own.
        server.stop();
    }

    @Test
    public void channelInitAndLoginGiveTheGameTheServersTokenAndLogoutGoesThroughTheChannel() throws Exception {
        server.config.put("channel_callback", "true");
        // An app id for the tracker whose AppLog events are checked below.
        TfzSDK.getInstance().getMetaData().putInt("TFZ_TOUTIAO_APPID", 7);
        startGame(false);
        login();
        // Login finishes on another thread, so the token is awaited rather than read at once.
        Sdk.await("token", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.token != null;
            }
        });
        StubServer.Request verify = request("/game/combine_sdk/login");
        assertEquals("stubcp", verify.params.get("cp"));
        assertEquals(StubChannelPlugin.CHANNEL_DATA, verify.params.get("data"));
        // The game's user id must match the uid the SDK saved.
        assertEquals(SpHelperUtil.getInstance(activity).get("uid", ""), game.token.getUserID());
        assertTrue(TfzPlatform.getInstance().tfzIsLogined(activity));
        assertTrue("the tracker hears the login", AppLog.EVENTS.contains("TeaAgent.setUserUniqueID " + game.token.getUserID()));

        TfzPlatform.getInstance().tfzLogout(activity);
        // Waits for the game to hear the logout through the channel.
        Sdk.await("logout", game.events, "logout 8");
        assertFalse(TfzPlatform.getInstance().tfzIsLogined(activity));
    }

    @Test
    public void theChannelProtocolIsAskedFirstAndAgreeingIsStoredAndLogsIn() throws Exception {
        startGame(true);
        login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Gives any background login time to reach the server, so the null check below means
        // something.
        Thread.sleep(200);
        assertNull("no channel login before the player agrees", request("/game/combine_sdk/login"));
        // Refusing ends the game's activities and calls System.exit(0), which would end the test JVM.

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sdk.await("token", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.token != null;
            }
        });
        // Agreeing is stored, so the protocol is not asked on the next launch.
        assertTrue(SpHelperUtil.getInstance(activity).get("thirdly_user_protocol", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedChannelUserGetsNoTokenAndALogLine() throws Exception {
        // The stub server rejects the channel login.
        server.channelLoginFails = true;
        startGame(false);
        login();
        Sdk.await("log line", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TFZ")) {
                    // Only the error log is checked; errors are logged even with LogUtil.SWITCH
                    // off.
                    if (item.type == Log.ERROR && item.msg.startsWith("channel login failed")) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertNull(game.token);
    }

    @Test
    public void aChannelWithoutExitGetsTheSdksExitDialog() throws Exception {
        startGame(false);
        TfzPlatform.getInstance().tfzExit(activity);
        // Runs the work tfzExit posted to the main thread, which shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming calls System.exit(0); the channel's exit was not asked, so the game heard nothing yet.
        assertFalse(game.events.contains("exit"));
    }

    /** Starts the game in channel mode; the developer settings name the stand-in plugin (and the protocol switch). */
    private void startGame(boolean thirdlyProtocol) {
        Properties settings = new Properties();
        settings.setProperty(TfzSDK.CHANNEL_PLUGIN, StubChannelPlugin.class.getName());
        settings.setProperty("THIRDLY_USER_PROTOCOL", String.valueOf(thirdlyProtocol));
        // Replaced before init, so init reads the stub plugin and protocol switch.
        TfzSDK.getInstance().developInfo = new SDKParams(settings);
        activity = Sdk.activity();
        game = Sdk.init(activity);
        // Confirms that init stored the server's login_swift value.
        assertEquals("0", SpHelperUtil.getInstance(activity).get("login_swift", ""));
    }

    /** tfzLogin ignores a call within a second of the last one (on the real clock). */
    private void login() throws Exception {
        // lastClickTime is static and outlives each test, so an earlier test's login could make
        // this one count as a fast click.
        Field last = DisplayUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        TfzPlatform.getInstance().tfzLogin(activity);
        // Runs the login work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first request made to path, or null when none was made.
     */
    private StubServer.Request request(String path) {
        for (StubServer.Request r : server.requests) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }
}
