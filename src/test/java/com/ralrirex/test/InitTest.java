package com.ralrirex.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void initAsksTheServerForItsConfigAndTellsTheGame() {
        server.config.put("gm_phone", "4001234567");
        Activity activity = Sdk.activity();
        Sdk.Game game = Sdk.init(activity);
        assertEquals("[init 1]", game.events.toString());
        SpHelperUtil sp = SpHelperUtil.getInstance(activity);
        assertEquals("1", sp.get("login_swift", ""));
        assertEquals("4001234567", sp.get("gm_phone", ""));
    }
}
