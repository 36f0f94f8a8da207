package com.ralrirex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = Sdk.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Counts recorded requests whose path equals the given one.
     */
    private int requests(String path) {
        int n = 0;
        for (StubServer.Request r : server.requests) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void initAsksTheServerForItsConfigAndTellsTheGame() {
        server.config.put("gm_phone", "4001234567");
        server.config.put("backup_app_url", "http://127.0.0.1:" + Sdk.PORT);
        Activity activity = Sdk.activity();
        Sdk.Game game = Sdk.init(activity);
        assertEquals("[init 1]", game.events.toString());
        SpHelperUtil sp = SpHelperUtil.getInstance(activity);
        assertEquals("1", sp.get("login_swift", ""));
        assertEquals("4001234567", sp.get("gm_phone", ""));
        assertEquals("http://127.0.0.1:" + Sdk.PORT + "/", sp.get("base_url", ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void threeConfigFailuresSwitchToTheBackupUrlAndRetriesGoOn() {
        Activity activity = Sdk.activity();
        // Nothing listens on loopback port 1, so every config request fails and the three-failure
        // switch to URLConstant.BACKUP_URL is reached.
        URLConstant.url = "http://127.0.0.1:1/";
        Sdk.Game game = new Sdk.Game();
        TfzPlatform.getInstance().tfzInitSDK(activity, null, game);
        final SpHelperUtil sp = SpHelperUtil.getInstance(activity);
        Sdk.await("backup url stored", () -> URLConstant.BACKUP_URL.equals(sp.get("base_url", "")));
        assertEquals(activity.getString(com.ralrirex.mobile.R.string.tfz_str_fail_reconnection), Sdk.toastText());
        // The backup domain does not resolve here; a retry after it fails reaches the server again.
        URLConstant.url = "http://127.0.0.1:" + Sdk.PORT + "/";
        Sdk.await("init after retries", game.events, "init 1");
    }

    @Test
    public void optionalUpdateAsksAndCancelGoesOnWithInit() {
        server.config.put("update_switch", "-1");
        Sdk.Game game = new Sdk.Game();
        TfzPlatform.getInstance().tfzInitSDK(Sdk.activity(), null, game);
        Sdk.await("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // While the optional update dialog is up the game hears nothing; init is reported only
        // after the player answers.
        assertTrue(game.events.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Sdk.await("init after cancel", game.events, "init 1");
    }

    @Test
    public void forcedUpdateStartsOnlyOnTheListedDevices() {
        Activity activity = Sdk.activity();
        SpHelperUtil.getInstance(activity).put("imei", "864000000000001");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        server.config.put("update_switch", "1");
        server.config.put("update_imei", "111|222");
        Sdk.Game game = Sdk.init(activity);
        // The stored imei "864000000000001" is not among the '|'-separated entries "111|222", so
        // no DownloadApkService starts even though the update is forced.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        server.config.put("update_imei", "111|864000000000001");
        // Asks for the config again directly instead of calling init a second time, so the game
        // still sees only "[init 1]".
        TfzConnectSDK.getInstance().getConfigApi();
        Sdk.await("update service", () -> shadowOf(activity.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.config.get("update_url"), service.getStringExtra("url"));
        assertEquals("[init 1]", game.events.toString());
    }

    @Test
    public void deviceActivationIsSentOncePerInstall() {
        Activity activity = Sdk.activity();
        Sdk.init(activity);
        // The second init starts only once device_active is stored, so the counts below rest on
        // the stored flag and not on timing.
        Sdk.await("activation stored", () -> SpHelperUtil.getInstance(activity).get("device_active", false));
        Sdk.init(activity);
        // Each init fetches the config, but activation goes out only once: 2 config requests
        // against 1 activation.
        assertEquals(2, requests("/sdk/config"));
        assertEquals(1, requests("/sdk/device_active"));
    }
}
