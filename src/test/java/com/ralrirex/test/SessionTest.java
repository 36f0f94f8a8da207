package com.ralrirex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.service.TfzWebSocketClient;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private StubServer server;
    private Activity activity;
    private Sdk.Game game;

    @Before
    public void start() throws Exception {
        server = Sdk.server();
        activity = Sdk.activity();
        game = Sdk.init(activity);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void enteringTheGameReportsTheRoleAndKeepsAPingingSocket() throws Exception {
        Sdk.login(activity, game, "player1");
        // Data type 3 is sent to /sdk/enter_game with the role's real level.
        TfzPlatform.getInstance().tfzSubmitExtendData(activity, role(3, "12"));
        StubServer.Request sent = awaitEnterGame(1);
        // level repeats role_level, and _sid carries the server ID "s3".
        assertEquals("{username=player1, role=Hero, role_level=12, role_id=r9, level=12, _sid=s3}", pick(sent, "username", "role",
                "role_level", "role_id", "level", "_sid"));
        assertEquals("r9", SpHelperUtil.getInstance(activity).get("role_id", ""));
        assertTrue(TfzSDK.getInstance().isEnterGame());
        // Entering the game binds the SDK's service connection.
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().contains(TfzSDK.getInstance().getServiceConnection()));

        // The binding above does not create the service under Robolectric, so it is built and
        // bound here so its ping schedule runs.
        Robolectric.buildService(TfzConnectSocketService.class, new Intent(activity, TfzConnectSocketService.class)).create().bind();
        Sdk.await("a ping within the first minute", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each round moves the main looper on 10 s, so six rounds cover the first minute.
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                return !server.pings.isEmpty();
            }
        });
        assertTrue(server.pings.get(0).contains("socket_message_ping"));
    }

    @Test
    public void theSocketWatchdogKeepsTickingWhenTheMinutePingFindsTheSocketStillConnecting() throws Exception {
        // The service is created but not bound, so nothing here opens a socket.
        TfzConnectSocketService service = Robolectric.buildService(TfzConnectSocketService.class).create().get();
        // The client is created but never connected, so the watchdog finds it still connecting.
        field(service, "socketClient").set(service, new TfzWebSocketClient(URI.create("ws://127.0.0.1:" + server.wsPort())));
        // 50 s of elapsed time puts this run at the minute ping the test name describes.
        field(service, "elapsedMillis").setLong(service, 50 * 1000);
        Runnable watchdog = (Runnable) field(service, "pingTask").get(service);
        watchdog.run();
        // The watchdog must have posted itself again, or the socket would stop being watched.
        assertTrue(((Handler) field(service, "handler").get(service)).hasCallbacks(watchdog));
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void roleDataTypesOneFourFiveStayLocalAndCreateRoleSendsLevelZero() throws Exception {
        Sdk.login(activity, game, "player1");
        // Types 1, 4 and 5 only update the local store and send no request.
        for (int type : new int[]{1, 4, 5}) {
            TfzPlatform.getInstance().tfzSubmitExtendData(activity, role(type, "12"));
            assertEquals(type, UserExtraDataStore.getUserExtraData().getDataType());
        }
        // Type 2 (create role) sends level 0 even though the role says "12".
        TfzPlatform.getInstance().tfzSubmitExtendData(activity, role(2, "12"));
        StubServer.Request sent = awaitEnterGame(1);
        assertEquals("{role_level=0, level=0}", pick(sent, "role_level", "level"));
        assertEquals(2, UserExtraDataStore.getUserExtraData().getDataType());
        // Creating a role is not entering the game, so no service is bound.
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void logoutTellsTheGameAndForgetsTheSession() throws Exception {
        Sdk.login(activity, game, "player1");
        assertEquals(game.token.getUserID(), TfzPlatform.getInstance().tfzGetUid());
        TfzPlatform.getInstance().tfzLogout(activity);
        Sdk.await("logout", game.events, "logout 8");
        assertFalse(TfzPlatform.getInstance().tfzIsLogined(activity));
        assertEquals("", TfzPlatform.getInstance().tfzGetUid());
        assertEquals("", TfzPlatform.getInstance().tfzGetSessionId(activity));
        // The default passed here is true, so false proves that logout wrote the flag.
        assertFalse(SpHelperUtil.getInstance(activity).get("next_auto_login", true));
    }

    @Test
    public void exitDialogConfirmTellsTheGame() throws Exception {
        final List<Boolean> exitResults = new ArrayList<>();
        Field field = TfzConnectSDK.class.getDeclaredField("listener");
        field.setAccessible(true);
        // The SDK's own listener is taken from TfzConnectSDK so calls can be passed on to it.
        final TfzSDKListener sdk = (TfzSDKListener) field.get(TfzConnectSDK.getInstance());
        // The SDK's own listener ends the process on a confirmed exit; the test records the result and hands it on unconfirmed.
        TfzSDK.getInstance().setSDKListener(new TfzSDKListener() {
            @Override public void onInitResult(TfzInitResult result) { }
            @Override public void onResult(int code, String msg) { sdk.onResult(code, msg); }
            @Override public void onLogout() { sdk.onLogout(); }
            @Override public void onAuthResult(TfzToken token) { sdk.onAuthResult(token); }
            @Override public void onPayResult(TfzPayResult result) { }
            @Override public void onExitResult(boolean success) {
                exitResults.add(success);
                sdk.onExitResult(false);
            }
        });
        TfzPlatform.getInstance().tfzExit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        // A second tfzExit while the dialog is showing closes it instead of opening another one.
        TfzPlatform.getInstance().tfzExit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a second tfzExit dismisses the dialog", first.isShowing());
        // A third call opens the dialog again, and that dialog is the one confirmed.
        TfzPlatform.getInstance().tfzExit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three tfzExit calls give only one result, because only the confirm reports one.
        assertEquals("[true]", exitResults.toString());
        assertTrue(game.events.contains("exit"));
    }

    // ---- helpers ----

    private static TfzUserExtraData role(int type, String level) {
        TfzUserExtraData data = new TfzUserExtraData();
        data.setDataType(type);
        data.setRoleID("r9");
        data.setRoleName("Hero");
        data.setRoleLevel(level);
        data.setServerID("s3");
        data.setServerName("Server 3");
        return data;
    }

    private StubServer.Request awaitEnterGame(final int count) {
        final List<StubServer.Request> found = new ArrayList<>();
        Sdk.await("/sdk/enter_game", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is rebuilt on every round because server.requests keeps growing while
                // the test waits.
                found.clear();
                for (StubServer.Request r : server.requests) {
                    if (r.path.equals("/sdk/enter_game")) {
                        found.add(r);
                    }
                }
                return found.size() >= count;
            }
        });
        // More matches than expected fails the test as well, because the wait stops as soon as
        // there are at least count.
        assertEquals(count, found.size());
        return found.get(count - 1);
    }

    private static String pick(StubServer.Request request, String... keys) {
        java.util.Map<String, String> picked = new java.util.LinkedHashMap<>();
        for (String key : keys) {
            // A key missing from the request shows up as null in the result.
            picked.put(key, request.params.get(key));
        }
        return picked.toString();
    }
}
