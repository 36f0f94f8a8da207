package com.ralrirex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;
import com.ralrirex.game.sdk.TfzApplication;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.crashlog.CrashLogManager;
import com.ralrirex.mobile.thirdSDK.ThirdPartyNotifier;
import com.ralrirex.mobile.ui.activity.splash.TfzSplashActivity;
import com.ralrirex.mobile.utils.permission.PermissionUtil;
import com.ralrirex.stub.server.StubServer;
import com.ralrirex.toutiao.ToutiaoProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Crash log, ad attribution hand-off, splash, lifecycle and permission hand-off. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private StubServer server;
    private Thread.UncaughtExceptionHandler jvmHandler;

    @Before
    public void start() throws Exception {
        server = Sdk.server();
        // The SDK's application onCreate replaces the JVM default crash handler, so the one in
        // place before the test is kept here to put back afterwards.
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void stop() throws Exception {
        // Put back the saved handler, or later tests would run with the SDK's crash handler and
        // this test's recorder chained behind it.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        // The ad proxies are static, so any registered here would still receive events in the next
        // test.
        freshAdProxies();
        server.stop();
    }

    @Test
    public void aCrashIsSavedHandedOnAndUploadedAfterTheNextInit() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // The SDK's crash handler passes the crash on to the handler that was the default when
        // onCreate ran; this one records what it gets.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        ((TfzApplication) RuntimeEnvironment.getApplication()).onCreate();
        Throwable crash = new IllegalStateException("tfz test crash");
        // The handler is called directly instead of throwing, so the crash reaches it without
        // ending the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The crash must still reach the earlier handler exactly once, as the very same object.
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));

        // crashLogDir is private and static, so it is read by reflection.
        Field dirField = CrashLogManager.class.getDeclaredField("crashLogDir");
        dirField.setAccessible(true);
        final File dir = new File((String) dirField.get(null));
        // The log file is written off the test thread, so the test polls until one file exists and
        // has content.
        Sdk.await("crash log file", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String[] files = dir.list();
                return files != null && files.length > 0 && new File(dir, files[0]).length() > 0;
            }
        });

        // Only the next init uploads the saved crash. Waiting for an empty directory as well shows
        // the file is removed once it is sent.
        Sdk.init(Sdk.activity());
        Sdk.await("crash report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.errorReports.isEmpty() && dir.list().length == 0;
            }
        });
        assertTrue(server.errorReports.get(0).contains("tfz test crash"));
    }

    @Test
    public void withTheChannelCallbackOnTheAdSdksAndTheTrackerGetInitResumeLoginAndPurchase() throws Exception {
        // The two init events carry arguments this test does not pin down, so only their prefixes
        // are checked.
        List<String> events = adEvents("true");
        assertTrue(events.toString(), events.get(0).startsWith("AppLog.init"));
        assertTrue(events.toString(), events.get(1).startsWith("TeaAgent.init"));
        assertEquals("[AppLog.setUserUniqueID 1001, TeaAgent.setUserUniqueID 1001, TeaAgent.onResume, GameReportHelper.onEventRegister mobile true,"
                + " AppLog.setUserUniqueID u1, TeaAgent.setUserUniqueID u1]", events.subList(2, events.size()).toString());
        // Cleared so that only the events from the purchase are compared.
        AppLog.EVENTS.clear();
        ThirdPartyNotifier.notifyPay("T1", 6f, true, true);
        assertEquals("[EventUtils.setPurchase null null null 1 null null true 6, GameReportHelper.onEventPurchase null null null 1 null null true 6]",
                AppLog.EVENTS.toString());
    }

    @Test
    public void withTheChannelCallbackOffNothingIsSentOrKept() throws Exception {
        assertEquals("[]", adEvents("false").toString());
        ThirdPartyNotifier.notifyPay("T1", 6f, true, true);
        // A pause must not send anything either.
        TfzPlatform.getInstance().tfzOnPause();
        assertEquals("[]", AppLog.EVENTS.toString());
        // ToutiaoProxy's static caches list must be empty too, so nothing is held back to be sent
        // later.
        Field caches = ToutiaoProxy.class.getDeclaredField("caches");
        caches.setAccessible(true);
        assertEquals("[]", caches.get(null).toString());
    }

    /** The ad stand-ins' events for init, a login, the game's resume and a login by the pay socket, with channel_callback set so. */
    private List<String> adEvents(String channelCallback) throws Exception {
        // Another test may have left proxies registered or the first-init flag spent.
        freshAdProxies();
        AppLog.EVENTS.clear();
        server.config.put("channel_callback", channelCallback);
        // The Toutiao app id is put in the metadata before init runs.
        TfzSDK.getInstance().getMetaData().putInt("TFZ_TOUTIAO_APPID", 7);
        Activity activity = Sdk.activity();
        Sdk.login(activity, Sdk.init(activity), "player1");
        TfzPlatform.getInstance().tfzOnResume();
        ThirdPartyNotifier.notifyLogin("u1", "mobile");
        return new ArrayList<>(AppLog.EVENTS);
    }

    /** The notifier's proxies and ToutiaoProxy's first-init flag are static and outlive Sdk.reset(). */
    private static void freshAdProxies() throws Exception {
        // Setting isFirst back to true makes the next init take ToutiaoProxy's first-init path
        // again.
        Field first = ToutiaoProxy.class.getDeclaredField("isFirst");
        first.setAccessible(true);
        first.setBoolean(null, true);
        // The list is cleared in place, because Sdk.reset() only nulls static fields that are not
        // final.
        Field proxies = ThirdPartyNotifier.class.getDeclaredField("proxies");
        proxies.setAccessible(true);
        ((List<?>) proxies.get(null)).clear();
    }

    @Test
    public void theSplashHandsOnItsLifecycleAndStartsTheGameActivityWhenItsAnimationEnds() {
        final List<String> calls = new ArrayList<>();
        TfzSDK.getInstance().setActivityCallback(new TfzActivityCallbackAdapter() {
            @Override
            public void splashOnCreate(Activity activity) {
                calls.add("create");
            }

            @Override
            public void splashOnResume(Activity activity) {
                calls.add("resume");
            }
        });
        // setup() runs create, start and resume, so both splash callbacks fire before this
        // returns.
        TfzSplashActivity splash = Robolectric.buildActivity(TfzSplashActivity.class).setup().get();
        assertEquals("[create, resume]", calls.toString());
        // Two seconds of main-looper time let the splash animation end; the game activity is only
        // started after that.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity started is the class named by TFZ_GAME_ACTIVITY in the SDK's metadata.
        assertEquals(TfzSDK.getInstance().getMetaData().getString("TFZ_GAME_ACTIVITY"), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPermissionResultReachesThePendingRequestAndInitGoesOn() {
        // A plain activity with no permissions granted, unlike Sdk.activity(), so init has to ask
        // for them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.Game game = new Sdk.Game();
        TfzPlatform.getInstance().tfzInitSDK(activity, null, game);
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Init waits for the permission result and does not tell the game anything before it
        // arrives.
        assertTrue(game.events.isEmpty());

        // The grant is also made on the shadow, so any later check sees the permissions as
        // granted.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // The request code and permissions are taken from the recorded request. The two grant
        // results assume exactly two permissions were asked for.
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Sdk.await("init result", game.events, "init 1");
    }

    @Test
    public void aDenialThatMayBeAskedAgainIsNotReportedAsPermanent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No init runs in this test, so the SDK's context is set to the activity by hand.
        TfzSDK.getInstance().setContext(activity);
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final List<String> told = new ArrayList<>();
        // Request code 5 has to match the code passed with the result below, or the pending
        // listener would not be found.
        PermissionUtil.requestPermissions(activity, 5, asked, new PermissionUtil.PermissionResultListener() {
            @Override
            public void onPermissionGranted() {
                told.add("granted");
            }

            @Override
            public void onPermissionDenied(String[] denied, boolean permanent) {
                told.add(Arrays.toString(denied) + " " + permanent);
            }
        });
        shadowOf(activity.getApplication()).grantPermissions(asked[0]);
        // The rationale flag being true means the system would let the app ask again, so the
        // denial must not be reported as permanent.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[1], true);
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(5, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Only the denied permission is reported, and permanent is false.
        assertEquals("[[" + asked[1] + "] false]", told.toString());
    }
}
