package com.ralrirex.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.splash.TfzSplashActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Runs the demo game on Robolectric against the stand-in server, as a player would: the splash, init, the login
 * screen (quick register), role data, pay, logout and exit. Not a test: example/run.sh starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoGameRun {
    /**
     * Set once the splash has handed over; press and await read it.
     */
    private DemoGameActivity game;

    @Test
    public void play() throws Exception {
        // Stopped in the finally block so a failed step does not leave the port bound.
        StubServer server = StubServer.start(18350);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            say("splash screen");
            Robolectric.buildActivity(TfzSplashActivity.class).setup();
            // Moves the main looper clock 2 seconds so the splash's delayed work runs and it
            // starts the next activity.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent start = shadowOf(app).getNextStartedActivity();
            say("the splash started " + start.getComponent().getShortClassName());
            // Built from the splash's intent so the game receives what the splash passed on.
            game = Robolectric.buildActivity(DemoGameActivity.class, start).setup().get();
            await("onInitResult 1");

            press(0);
            // Robolectric only records started intents, so the login screen is built here from the
            // intent the Login press queued.
            Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            say("the login screen opened; quick register");
            ((RadioGroup) view(login, "login_switch_rg")).check(ResUtil.getId(login, "login_switch_fastregister"));
            ((CheckBox) view(login, "agreement_cb")).setChecked(true);
            say("generated account " + ((EditText) view(login, "username_et")).getText()
                    + " / password " + ((EditText) view(login, "password_et")).getText());
            view(login, "login_btn").performClick();
            await("onLoginResult");

            press(2);
            say("role data sent");
            press(1);
            // Peeks first so a matching ACTION_VIEW intent stays queued; any other started intent
            // is discarded and the next one checked.
            await(new Cond() {
                public boolean ok() {
                    Intent next = shadowOf(game.getApplication()).peekNextStartedActivity();
                    if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                        say("the cashier page opened: " + next.getData());
                        return true;
                    }
                    shadowOf(game.getApplication()).getNextStartedActivity();
                    return false;
                }
            });
            press(3);
            await("onLogoutResult");
            press(4);
            // Runs the exit call's pending main-thread work so the dialog appears; its confirm is
            // not pressed because that ends the process.
            ShadowLooper.idleMainLooper();
            say("the exit dialog is showing (its confirm ends the game's process); the demo stops here");
        } finally {
            server.stop();
        }
    }

    interface Cond {
        boolean ok();
    }

    static void say(String text) {
        System.out.println("[demo] " + text);
    }

    static View view(Activity activity, String id) {
        return activity.findViewById(ResUtil.getId(activity, id));
    }

    void press(int action) {
        say("press " + DemoGameActivity.ACTIONS[action]);
        game.findViewById(action + 1).performClick();
        // 1100 ms of looper time after each click lets delayed main-thread work from the click
        // run.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    void await(final String prefix) throws InterruptedException {
        await(new Cond() {
            public boolean ok() {
                for (String event : game.events) {
                    if (event.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Runs the main looper until the condition holds: the server answers on other threads. */
    static void await(Cond cond) throws InterruptedException {
        // 1000 rounds of about 10 ms sleep give up after roughly 10 seconds; each round idles the
        // main looper so answers posted from other threads get delivered.
        for (int i = 0; i < 1000; i++) {
            if (cond.ok()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("the demo stopped: nothing happened");
    }
}
