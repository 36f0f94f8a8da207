package com.ralrirex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.cookie.OrderDatabase;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.stub.server.StubServer;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private StubServer server;
    private Activity activity;
    private Sdk.Game game;

    @Before
    public void start() throws Exception {
        server = Sdk.server();
        activity = Sdk.activity();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void ownAccountPayPlacesTheOrderOpensTheCashierAndWatchesTheResult() throws Exception {
        ownLogin();
        pay();
        Intent cashier = awaitCashier();
        String orderId = SpHelperUtil.getInstance(activity).get("order_id", "");
        assertEquals("http://127.0.0.1:" + Sdk.PORT + "/cashier?order_id=" + orderId, cashier.getDataString());
        StubServer.Request submit = last("/pay/order/submit");
        assertEquals("player1", submit.params.get("username"));
        assertEquals("6", submit.params.get("amount"));
        assertEquals("Gem", submit.params.get("product"));
        assertEquals(PayResultWebSocketService.class.getName(), nextService());
    }

    @Test
    public void channelPayGetsAnOrderAndTheChannelAnswersUnpaid() throws Exception {
        channelLogin();
        pay();
        // The channel's unpaid answer reaches the game as "pay 11".
        Sdk.await("pay result", game.events, "pay 11");
        assertEquals(1, count("/sdk/yapsw"));
        StubServer.Request order = last("/game/combine_sdk/pay");
        assertEquals("stubcp", order.params.get("cp"));
        // The channel username is the cp plus the channel uid: "stubcp" and "stub_uid_1" give
        // "stubcp_stub_uid_1".
        assertEquals("the channel account", "stubcp_stub_uid_1", order.params.get("username"));
        assertEquals("r1", order.params.get("role_id"));
        // Orders placed through combine pay get ids starting with "T".
        assertTrue(SpHelperUtil.getInstance(activity).get("order_id", "").startsWith("T"));
        assertEquals(PayResultWebSocketService.class.getName(), nextService());
        // GETORDER_STATU is back at GETORDER_END once the result arrives, so another payment is
        // accepted.
        assertEquals(TfzPlatform.GETORDER_END, TfzPlatform.GETORDER_STATU);
    }

    @Test
    public void channelPaySwitchOnSendsThePaymentToTheOwnPanel() throws Exception {
        // With paySwitch on, channel mode pays through the own cashier, so the combine pay call is
        // never made.
        server.paySwitch = true;
        channelLogin();
        pay();
        awaitCashier();
        assertEquals(0, count("/game/combine_sdk/pay"));
        assertEquals(1, count("/pay/order/submit"));
        assertFalse(game.events.contains("pay 11"));
    }

    @Test
    public void aSecondTapWhileOrderingIsRefused() throws Exception {
        channelLogin();
        pay();
        // No unthrottle here: a second tfzPay while the first order is in progress only toasts,
        // and yapsw is still asked once.
        TfzPlatform.getInstance().tfzPay(activity, params());
        assertEquals(activity.getString(com.ralrirex.mobile.R.string.tfz_str_ordering_please_do_not_repeat), Sdk.toastText());
        Sdk.await("pay result", game.events, "pay 11");
        assertEquals(1, count("/sdk/yapsw"));
    }

    @Test
    public void thePaySocketRecordsOnlyPaidOrdersAndAcknowledgesThem() throws Exception {
        ownLogin();
        pay();
        awaitCashier();
        final String unpaid = SpHelperUtil.getInstance(activity).get("order_id", "");
        // Unthrottled so the second order is not dropped as a quick repeat.
        Sdk.unthrottle();
        pay();
        Sdk.await("second order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !unpaid.equals(SpHelperUtil.getInstance(activity).get("order_id", ""));
            }
        });
        final String paid = SpHelperUtil.getInstance(activity).get("order_id", "");
        server.markPaid(paid);
        // Started by hand after markPaid, so the socket finds one paid and one unpaid order.
        Robolectric.buildService(PayResultWebSocketService.class, new Intent(activity, PayResultWebSocketService.class)).create().startCommand(0, 0);
        Sdk.await("ACK", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.acks.contains("ack-" + paid);
            }
        });
        // Only the paid order is written to the database; the unpaid one is absent.
        assertEquals("[" + paid + " player1 6]", orders().toString());
        SpHelperUtil sp = SpHelperUtil.getInstance(activity);
        // pay_amount is kept as a decimal ("6" becomes "6.0"); pay_times counts paid orders.
        assertEquals("6.0", sp.get("pay_amount", ""));
        assertEquals("1", sp.get("pay_times", ""));
    }

    @Test
    public void atTheDefaultHttpsAddressThePaySocketIsEncryptedToo() throws Exception {
        ownLogin();
        // Only the host of DEFAULT_URL is swapped for the local server; its https scheme stays,
        // and the socket follows it with wss.
        URLConstant.url = URLConstant.DEFAULT_URL.replace("sdk.default.example", "127.0.0.1:" + Sdk.PORT);
        final PayResultWebSocketService service = Robolectric.buildService(PayResultWebSocketService.class,
                new Intent(activity, PayResultWebSocketService.class)).create().startCommand(0, 0).get();
        // socketClient is private and read by reflection; it stays null until the socket is built.
        final Field client = PayResultWebSocketService.class.getDeclaredField("socketClient");
        client.setAccessible(true);
        Sdk.await("pay socket", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return client.get(service) != null;
            }
        });
        assertEquals("wss", ((WebSocketClient) client.get(service)).getURI().getScheme());
    }

    @Test
    public void aMalformedOrderAnswerGivesNoOrder() {
        // A truncated answer yields null, not a half-filled bean.
        assertNull(GsonUtil.getInstance().toModel("{\"status\":0,\"order_id\":", AggregationOrderBean.class));
    }

    // ---- helpers ----

    private void ownLogin() throws Exception {
        game = Sdk.init(activity);
        Sdk.login(activity, game, "player1");
    }

    /** Channel mode: the server's login_swift "0" and the game's TFZ_CP meta-data; the channel stand-in signs in. */
    private void channelLogin() throws Exception {
        server.config.put("login_swift", "0");
        // Sets TFZ_CP in the meta-data bundle TfzSDK returns before init, so init runs in channel
        // mode.
        TfzSDK.getInstance().getMetaData().putString("TFZ_CP", "stubcp");
        game = Sdk.init(activity);
        Sdk.unthrottle();
        TfzPlatform.getInstance().tfzLogin(activity);
        Sdk.await("channel login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.token != null;
            }
        });
    }

    private void pay() throws Exception {
        Sdk.unthrottle();
        TfzPlatform.getInstance().tfzPay(activity, params());
    }

    private static TfzPayParams params() {
        TfzPayParams p = new TfzPayParams();
        p.setPrice("6");
        p.setServerId("s1");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setProductName("Gem");
        p.setExtension("ext");
        return p;
    }

    private Intent awaitCashier() {
        // A one-element array lets the anonymous Callable hand the intent back.
        final Intent[] seen = new Intent[1];
        Sdk.await("cashier page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes each intent it returns, so other activities
                // started meanwhile are passed over and dropped.
                Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
                if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                    seen[0] = intent;
                }
                return seen[0] != null;
            }
        });
        return seen[0];
    }

    private String nextService() {
        // Removes the service intent it returns, so each started service can be read only once.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull("no service started", service);
        return service.getComponent().getClassName();
    }

    private StubServer.Request last(String path) {
        StubServer.Request found = null;
        // The last match wins, so repeated requests yield the newest.
        for (StubServer.Request r : server.requests) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        assertNotNull("no " + path, found);
        return found;
    }

    private int count(String path) {
        int n = 0;
        for (StubServer.Request r : server.requests) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    private List<String> orders() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = OrderDatabase.getInstance(activity).getReadableDatabase().rawQuery(
                "SELECT order_id, username, amount FROM " + OrderDatabase.TABLE, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
            }
        }
        return rows;
    }
}
