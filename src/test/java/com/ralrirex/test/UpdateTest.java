package com.ralrirex.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ralrirex.mobile.R;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.ui.update.ApkUpdateStarter;
import com.ralrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Covers the update flow: the update dialog, refusals for denied storage or no network, the
 * off-wifi tips pop, and the download into the cache dir that ends in an install intent. Each test
 * gets its own stub server, stopped after.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Both storage permissions are denied or granted together; the two results passed in later are
     * in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private StubServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        server = Sdk.server();
        activity = Sdk.activity();
        // FileProvider keeps the roots it read for the life of the process; each test here gets a new data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The roots of the pops on screen that hold a view with this id. */
    private static List<View> shown(int id) {
        List<View> views = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // Only roots on screen count, so a pop that was dismissed but still has a root is not
            // returned.
            if (root.isShown() && root.findViewById(id) != null) {
                views.add(root);
            }
        }
        return views;
    }

    /**
     * peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it off,
     * so a later wait sees only newer starts.
     */
    private Intent awaitInstall() {
        Sdk.await("install intent", () -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void updateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        server.config.put("update_switch", "-1");
        TfzPlatform.getInstance().tfzInitSDK(activity, null, new Sdk.Game());
        Sdk.await("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = awaitInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The package reaches the installer as a FileProvider content URI, not a file path. Its
        // path is the cache root plus the file name, which is cache dir/update.apk on disk.
        assertEquals("com.xjl.kdjlol_2716.fileProvider", uri.getAuthority());
        assertEquals("/cache/update.apk", uri.getPath());
        // Comparing every byte proves the whole package was written, not just that the file
        // exists.
        assertArrayEquals(server.updateBytes(), Files.readAllBytes(new File(activity.getCacheDir(), "update.apk").toPath()));
        TextView progress = shown(R.id.download_pb).get(0).findViewById(R.id.download_progress_tv);
        assertEquals("100%", progress.getText().toString());
    }

    @Test
    public void deniedStoragePermissionOrNoNetworkOnlyTellsTheUser() {
        Sdk.init(activity);
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        ApkUpdateStarter.startDownloadWithPermission(activity, server.config.get("update_url"), "tips", true, false);
        // -1 is PackageManager.PERMISSION_DENIED, once for each of the two permissions.
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(2, STORAGE, new int[]{-1, -1});
        assertEquals(activity.getString(R.string.tfz_str_denied_external_storage_permission), Sdk.toastText());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // A null active network means no connection. Permission is granted this time, so only the
        // network check can refuse.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ApkUpdateStarter.startDownloadWithPermission(activity, server.config.get("update_url"), "tips", true, false);
        assertEquals(activity.getString(R.string.tfz_str_the_network_is_not_available), Sdk.toastText());
        // Idling runs any work still posted, so the asserts below also cover anything that would
        // have started late.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertEquals(0, shown(R.id.download_pb).size());
    }

    @Test
    public void offWifiTheTipsShowOnceAndUpdateDownloadsInTheBackground() throws Exception {
        // The flag is static, so it is set here rather than left in whatever state an earlier test
        // gave it.
        Field tips = ApkUpdateStarter.class.getDeclaredField("shouldShowTips");
        tips.setAccessible(true);
        tips.setBoolean(null, true);
        Sdk.init(activity);
        String url = server.config.get("update_url");
        ApkUpdateStarter.startDownloadWithPermission(activity, url, "A new version is ready.", false, true);
        // A second call while the pop is up must not add another; the count below is exactly 1.
        ApkUpdateStarter.startDownloadWithPermission(activity, url, "A new version is ready.", false, true);
        shadowOf(activity.getMainLooper()).idle();
        List<View> pops = shown(R.id.tips_tv);
        assertEquals(1, pops.size());
        assertEquals("A new version is ready.", ((TextView) pops.get(0).findViewById(R.id.tips_tv)).getText().toString());

        pops.get(0).findViewById(R.id.update_btn).performClick();
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service and does not run it, so it is built and
        // started here from the recorded intent.
        Robolectric.buildService(DownloadApkService.class, service).create().startCommand(0, 1);
        assertEquals("com.xjl.kdjlol_2716.fileProvider", awaitInstall().getData().getAuthority());
    }
}
