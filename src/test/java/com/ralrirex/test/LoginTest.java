package com.ralrirex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.weight.pop.BasePopupWindow;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The player logs in on the SDK's own login screen: the three modes and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private Activity game;
    private Sdk.Game events;
    private LoginActivity screen;

    @Before
    public void start() throws Exception {
        server = Sdk.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void accountModeLogsInWithTheServersTokenAndRemembersTheAccount() throws Exception {
        accountLogin("alice", "secret1");
        // Tokens start with "token-1001-", 1001 being the uid of the first account on a fresh
        // StubServer.
        assertTrue(events.token.getToken().startsWith("token-1001-"));
        assertTrue(screen.isFinishing());
        SpHelperUtil sp = SpHelperUtil.getInstance(game);
        assertEquals("alice", sp.get("last_username", ""));
        assertEquals("secret1", sp.get("last_password", ""));
        // next_auto_login is what lets a later tfzLogin sign in without opening the screen.
        assertTrue(sp.get("next_auto_login", false));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheScreenStays() throws Exception {
        register("alice", "secret1");
        openScreen();
        click("login_switch_account");
        type("username_et", "alice");
        type("password_et", "nope");
        click("login_btn");
        Sdk.await("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "wrong password".equals(toast());
            }
        });
        assertFalse(screen.isFinishing());
        assertTrue(view("login_btn").isEnabled());
        assertEquals("[init 1]", events.events.toString());
        // A refused login leaves next_auto_login false, and the game gets no login event.
        assertFalse(SpHelperUtil.getInstance(game).get("next_auto_login", false));
    }

    @Test
    public void quickRegisterMakesTheShownAccountThenLogsIn() throws Exception {
        openScreen();
        String user = text("username_et");
        String pwd = text("password_et");
        assertTrue(user.length() > 0 && pwd.length() > 0);
        click("refresh_iv");
        // refresh_iv must generate a different user name from the one the screen opened with.
        assertFalse(user.equals(text("username_et")));
        user = text("username_et");
        pwd = text("password_et");
        click("agreement_cb");
        click("login_btn");
        awaitToken();
        assertEquals(user, SpHelperUtil.getInstance(game).get("last_username", ""));
        assertEquals(pwd, SpHelperUtil.getInstance(game).get("last_password", ""));
        // Quick register sends register before login, each exactly once.
        assertEquals("[/register, /login]", paths("/register", "/login"));
        assertEquals("The account and password were saved to the photo album", toast());
    }

    @Test
    public void phoneModeSendsACodeAndLogsInWithIt() throws Exception {
        openScreen();
        click("login_switch_phone");
        click("getcode_btn");
        // With an empty phone field the code button only toasts.
        assertEquals("Please enter the phone number", toast());
        type("username_et", "13800000000");
        click("getcode_btn");
        Sdk.await("the code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the server has made a code for the number, and the button is
                // disabled after sending it.
                return server.lastCode("13800000000") != null && !view("getcode_btn").isEnabled();
            }
        });
        type("password_et", server.lastCode("13800000000"));
        click("agreement_cb");
        click("login_btn");
        awaitToken();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFormAsksForWhatIsMissingBeforeAskingTheServerAndLinksTheAgreement() throws Exception {
        String agreement = "http://127.0.0.1:" + Sdk.PORT + "/error_page/agreement.html?v=2";
        server.config.put("user_protocol_url", agreement);
        openScreen();
        type("username_et", "");
        click("login_btn");
        assertEquals("Account", toast());
        type("username_et", "bob");
        type("password_et", "");
        click("login_btn");
        assertEquals("Password", toast());
        type("password_et", "pw");
        click("login_btn");
        assertEquals("Please read and agree to the User Agreement first", toast());
        // Each missing field is reported in turn, account, password, then agreement, and none of
        // them reaches the server.
        assertEquals("[]", paths("/register", "/login"));
        click("agreement_tv");
        // agreement_tv opens a DialogFragment tagged "" whose view holds the WebView as its first
        // child; a different tag or layout makes this lookup fail.
        WebView page = (WebView) ((ViewGroup) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).getView()).getChildAt(0);
        assertEquals(agreement, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theNextTfzLoginLogsInWithTheSavedAccountWithoutTheScreen() throws Exception {
        // Reuses the account test as setup, then clears the events so only the auto login is seen.
        accountModeLogsInWithTheServersTokenAndRemembersTheAccount();
        events.events.clear();
        tfzLogin();
        Sdk.await("auto login", events.events, "login 1001");
        // No started activity means the login screen never opened.
        assertEquals(null, shadowOf(game.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forcedRealNameCannotBeSkippedAndTellsTheGameWhenDone() throws Exception {
        server.config.put("adult_verify", "1");
        server.config.put("force_adult_verify", "1");
        final List<String> told = new ArrayList<>();
        TfzPlatform.getInstance().setRealNameListener(new TfzSDKRealNameListener() {
            @Override
            public void onCallBack(boolean success, String json) {
                told.add(json);
            }
        });
        accountLogin("alice", "secret1");
        // TfzRealNamePop.tfzRealNamePop holds the pop last shown.
        TfzRealNamePop pop = TfzRealNamePop.tfzRealNamePop;
        assertTrue(pop.isShowing());
        // When verification is forced, next_time_tv is hidden and close_iv only toasts; the pop
        // keeps showing.
        assertEquals(View.GONE, popView(pop, "next_time_tv").getVisibility());
        popView(pop, "close_iv").performClick();
        assertEquals("Real-name verification is required before you can play", toast());
        assertTrue(pop.isShowing());
        ((TextView) popView(pop, "real_name_et")).setText("Zhang San");
        ((TextView) popView(pop, "idcard_et")).setText("110101199001011234");
        popView(pop, "submit_btn").performClick();
        Sdk.await("certification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return told.contains("{\"adult\":\"1\",\"uid\":\"1001\"}");
            }
        });
        assertFalse(pop.isShowing());
        told.clear();
        TfzPlatform.getInstance().tfzOpenRealNamePop();
        // Once certified, reopening answers at once with the same JSON and shows no pop; the check
        // follows the call without waiting.
        assertEquals("[{\"adult\":\"1\",\"uid\":\"1001\"}]", told.toString());
    }

    @Test
    public void realNameCanBeSkippedUnlessForcedAndTheGameCanOpenItAgain() throws Exception {
        server.config.put("adult_verify", "1");
        accountLogin("alice", "secret1");
        TfzRealNamePop pop = TfzRealNamePop.tfzRealNamePop;
        assertTrue(pop.isShowing());
        popView(pop, "next_time_tv").performClick();
        assertFalse(pop.isShowing());
        final List<String> told = new ArrayList<>();
        TfzPlatform.getInstance().setRealNameListener(new TfzSDKRealNameListener() {
            @Override
            public void onCallBack(boolean success, String json) {
                told.add(success + " " + json);
            }
        });
        TfzPlatform.getInstance().tfzOpenRealNamePop();
        // Idled so whatever tfzOpenRealNamePop posted has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TfzRealNamePop.tfzRealNamePop.isShowing());
        popView(TfzRealNamePop.tfzRealNamePop, "next_time_tv").performClick();
        // Skipping reports success false with adult "0".
        assertEquals("[false {\"adult\":\"0\",\"uid\":\"1001\"}]", told.toString());
    }

    @Test
    public void bindPhonePopShowsAsOftenAsTheServerAllowsADayToEachAccount() throws Exception {
        server.config.put("bind_cellphone", "1");
        server.config.put("bind_cellphone_frequency", "1");
        // Cleared so a pop left from an earlier test is not mistaken for this one.
        TfzBindPhonePop.tfzBindPhonePop = null;
        accountLogin("alice", "secret1");
        TfzBindPhonePop pop = TfzBindPhonePop.tfzBindPhonePop;
        assertTrue(pop.isShowing());
        popView(pop, "next_time_tv").performClick();
        assertFalse(pop.isShowing());
        // Alice already saw the pop today and the frequency is 1, so it stays hidden; bob is a
        // different account and still gets his one showing.
        assertFalse(savedLoginShowsBindPhone("alice", "secret1"));
        register("bob", "secret2");
        assertTrue(savedLoginShowsBindPhone("bob", "secret2"));
        // the next day: every stored day marker lies in the past
        SharedPreferences prefs = game.getSharedPreferences("tfz_sp", Context.MODE_PRIVATE);
        for (String key : prefs.getAll().keySet()) {
            if (key.endsWith("bind_phone_time")) {
                // Writing 1L into every key ending in "bind_phone_time" in the "tfz_sp"
                // preferences moves each account's day marker into the past, so the daily limit
                // resets for all of them.
                prefs.edit().putLong(key, 1L).commit();
            }
        }
        assertTrue(savedLoginShowsBindPhone("alice", "secret1"));
        assertTrue(savedLoginShowsBindPhone("bob", "secret2"));
    }

    @Test
    public void bindPhonePopWaitsUntilThePlayerHasPaidTheServersAmount() throws Exception {
        server.config.put("bind_cellphone", "1");
        server.config.put("bind_cellphone_money", "6");
        TfzBindPhonePop.tfzBindPhonePop = null;
        accountLogin("alice", "secret1");
        // Nothing has been paid yet, which is below the server's "6", so no bind-phone pop appears
        // after login.
        assertEquals(null, TfzBindPhonePop.tfzBindPhonePop);
        TfzPayParams order = new TfzPayParams();
        order.setPrice("6");
        order.setServerId("s1");
        order.setProductName("Gem");
        TfzPlatform.getInstance().tfzPay(game, order);
        Sdk.await("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SpHelperUtil.getInstance(game).get("order_id", "").isEmpty();
            }
        });
        // Marks the order stored under order_id as paid, so the next login sees 6 paid and shows
        // the pop.
        server.markPaid(SpHelperUtil.getInstance(game).get("order_id", ""));
        events.events.clear();
        tfzLogin();
        Sdk.await("auto login", events.events, "login 1001");
        assertTrue(TfzBindPhonePop.tfzBindPhonePop.isShowing());
    }

    @Test
    public void bindPhonePopBindsThePhoneWithTheCodeAndIsNotShownAgain() throws Exception {
        server.config.put("bind_cellphone", "1");
        TfzBindPhonePop.tfzBindPhonePop = null;
        accountLogin("alice", "secret1");
        final TfzBindPhonePop pop = TfzBindPhonePop.tfzBindPhonePop;
        ((TextView) popView(pop, "phone_et")).setText("13900000000");
        popView(pop, "get_code_btn").performClick();
        Sdk.await("the code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastCode("13900000000") != null && !popView(pop, "get_code_btn").isEnabled();
            }
        });
        ((TextView) popView(pop, "code_et")).setText(server.lastCode("13900000000"));
        popView(pop, "bind_phone_btn").performClick();
        Sdk.await("bound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pop.isShowing();
            }
        });
        assertTrue(SpHelperUtil.getInstance(game).get("is_bind_phone", false));
        TfzBindPhonePop.tfzBindPhonePop = null;
        events.events.clear();
        tfzLogin();
        Sdk.await("auto login", events.events, "login 1001");
        // With is_bind_phone stored, the auto login shows no pop even though bind_cellphone is
        // still "1".
        assertEquals(null, TfzBindPhonePop.tfzBindPhonePop);
    }

    @Test
    public void historyListsTheDevicesAccountsAndFillsThePickedOne() throws Exception {
        openScreen();
        final String user = text("username_et");
        String pwd = text("password_et");
        click("agreement_cb");
        click("login_btn");
        awaitToken();
        TfzPlatform.getInstance().tfzLogout(game);
        // Runs what the logout posted before the next tfzLogin.
        shadowOf(Looper.getMainLooper()).idle();
        nextScreen();
        // Both fields are emptied so any text found later came from the picked history row.
        type("username_et", "");
        type("password_et", "");
        click("history_iv");
        final ListView list = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResUtil.getId(screen, "history_lv"));
        Sdk.await("history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one row: the only account logged in on this device.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        assertEquals(user, text("username_et"));
        assertEquals(pwd, text("password_et"));
    }

    @Test
    public void forgetPasswordSetsANewOneByPhoneCodeAndTheFormComesBack() throws Exception {
        register("13700000000", "old111");
        openScreen();
        click("login_switch_account");
        click("forget_tv");
        // The form is hidden while the forget-password dialog is open and comes back when it
        // closes.
        assertEquals(View.GONE, view("content_rl").getVisibility());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        forgetStep(dialog, "13700000000", "tfz_str_forget_step2");
        // The second step takes the code the server sent to that phone.
        forgetStep(dialog, server.lastCode("13700000000"), "tfz_str_forget_step3");
        forgetStep(dialog, "new222", null);
        assertEquals(View.VISIBLE, view("content_rl").getVisibility());
        type("username_et", "13700000000");
        type("password_et", "new222");
        click("login_btn");
        Sdk.await("login", events.events, "login 1001");
    }

    /** Types into the forget-password dialog, taps next and waits for the step named (or for the dialog to close). */
    private void forgetStep(final Dialog dialog, String input, final String nextStep) {
        ((TextView) dialog.findViewById(ResUtil.getId(screen, "input_et"))).setText(input);
        dialog.findViewById(ResUtil.getId(screen, "next_btn")).performClick();
        Sdk.await("forget step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nextStep == null ? !dialog.isShowing() : ((TextView) dialog.findViewById(ResUtil.getId(screen, "step_tv")))
                        .getText().toString().equals(screen.getString(ResUtil.getStringId(screen, nextStep)));
            }
        });
    }

    @Test
    public void tenQuickTapsOnTheAppNameSwitchLoggingOn() throws Exception {
        openScreen();
        // The fake clock starts near 0, where the empty tap history would already count as ten taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        try {
            for (int i = 0; i < 9; i++) {
                click("app_name_tv");
            }
            assertFalse(LogUtil.SWITCH);
            click("app_name_tv");
            assertTrue(LogUtil.SWITCH);
            assertEquals("6", SpHelperUtil.getInstance(game).get("swlLog", ""));
        } finally {
            // LogUtil.SWITCH is static and outlives the test, so it is switched off again even
            // when an assertion fails.
            LogUtil.SWITCH = false;
        }
    }

    // ---- helpers ----

    /** Logs in on the screen in account mode with an account made on the stand-in; the game gets the first uid. */
    private void accountLogin(String user, String pwd) throws Exception {
        register(user, pwd);
        openScreen();
        click("login_switch_account");
        type("username_et", user);
        type("password_et", pwd);
        click("login_btn");
        // "login 1001" is the first account made on a fresh StubServer.
        Sdk.await("login", events.events, "login 1001");
    }

    /** Logs in the given account through tfzLogin's auto-login, without the screen; tells whether the bind-phone pop showed. */
    private boolean savedLoginShowsBindPhone(String user, String pwd) throws Exception {
        // Overwrites the saved account so the auto login signs in as this user.
        SpHelperUtil.getInstance(game).put("last_username", user);
        SpHelperUtil.getInstance(game).put("last_password", pwd);
        TfzBindPhonePop.tfzBindPhonePop = null;
        // Cleared so awaitToken waits for this login, not an earlier one.
        events.token = null;
        tfzLogin();
        awaitToken();
        TfzBindPhonePop pop = TfzBindPhonePop.tfzBindPhonePop;
        if (pop == null || !pop.isShowing()) {
            return false;
        }
        // Dismissed so the next call starts with no pop showing.
        pop.dismiss();
        return true;
    }

    private void awaitToken() {
        Sdk.await("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.token != null;
            }
        });
    }

    private static <T extends View> T popView(BasePopupWindow pop, String id) {
        // Pop views live in the popup's own view tree, not the activity's, so ids are looked up
        // there.
        return pop.getPopupWindowView().findViewById(ResUtil.getId(pop.getContext(), id));
    }

    /** Makes an account on the stand-in, as another device would have. */
    private void register(String user, String pwd) throws Exception {
        // User and password go into the query unencoded, so they must be URL-safe, as the tests'
        // values are. Reading the body to the end makes the account exist before this returns.
        try (InputStream in = new URL("http://127.0.0.1:" + Sdk.PORT + "/register?username=" + user + "&password=" + pwd).openStream()) {
            while (in.read() >= 0) {
            }
        }
    }

    /** The game's init and tfzLogin; keeps the login screen it opened, built. */
    private void openScreen() throws Exception {
        game = Sdk.activity();
        events = Sdk.init(game);
        nextScreen();
    }

    private void nextScreen() throws Exception {
        tfzLogin();
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertNotNull("tfzLogin opened no screen", intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume with the intent tfzLogin sent.
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** tfzLogin ignores a call within a second of the last one (on the real clock); tests call it back to back. */
    private void tfzLogin() throws Exception {
        Field last = DisplayUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // lastClickTime is static; setting it to 0 makes the last call look long ago. Renaming
        // that field breaks every login helper.
        last.setLong(null, 0L);
        TfzPlatform.getInstance().tfzLogin(game);
        // Runs what tfzLogin posted to the main looper, such as starting the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(String id) {
        return screen.findViewById(ResUtil.getId(screen, id));
    }

    private void click(String id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text of the SDK's last toast (ToastUtil shows its own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null before any toast; the SDK's toast text sits in its tfz_toast_tip view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(ResUtil.getId(toast.getView().getContext(), "tfz_toast_tip"))).getText().toString();
    }

    /** The requests the stand-in got on these paths, in order. */
    private String paths(String... wanted) {
        List<String> seen = new ArrayList<>();
        for (StubServer.Request r : server.requests) {
            // Keeps the order received, duplicates included.
            if (Arrays.asList(wanted).contains(r.path)) {
                seen.add(r.path);
            }
        }
        return seen.toString();
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }
}
