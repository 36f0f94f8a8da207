package com.ralrirex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.game.sdk.SDKParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.activity.account.AccountFragment;
import com.ralrirex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.redbag.RedBagFragment;
import com.ralrirex.mobile.ui.activity.share.ShareFragment;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Covers the personal centre tabs by PAGE index (0 account, 1 gift, 2 service, 3 share, 4 red bag,
 * 5 strategy) and the float menu. Each test gets a new stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private StubServer server;
    private Activity game;
    private Sdk.Game callbacks;

    @Before
    public void start() throws Exception {
        server = Sdk.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The developer settings of the asset with the given key, value pairs changed. */
    private static void setting(String... pairs) throws Exception {
        Properties properties = new Properties();
        properties.load(TfzSDK.getInstance().getApplication().getAssets().open("tfz_developer_config.properties"));
        // Arguments are read in key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            properties.setProperty(pairs[i], pairs[i + 1]);
        }
        // developInfo is replaced whole from the asset, so each call starts from the asset values
        // and does not add to an earlier call.
        TfzSDK.getInstance().developInfo = new SDKParams(properties);
    }

    private void login() throws Exception {
        game = Sdk.activity();
        callbacks = Sdk.init(game);
        Sdk.login(game, callbacks, "player1");
    }

    /**
     * Logs in only when no test did so first, so a test can log in and submit role data before
     * opening. pos goes into PAGE.
     */
    private UserCenterActivity open(int pos) throws Exception {
        if (game == null) {
            login();
        }
        TfzPlatform.getInstance().tfzEnterPersonalCenter(game);
        // The SDK only asks for the activity, and Robolectric does not launch it, so it is built
        // from the captured intent.
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent.putExtra(UserCenterActivity.PAGE, pos))
                .setup().get();
        idle();
        return center;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(UserCenterActivity center) {
        return center.getFragment(((ViewPager) view(center, "user_center_viewpager")).getCurrentItem());
    }

    private static View view(Activity a, String id) {
        return a.findViewById(ResUtil.getId(a, id));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static String string(Context c, String name) {
        return c.getString(ResUtil.getStringId(c, name));
    }

    private static String loadedUrl(Fragment page) {
        WebView web = (WebView) page.getView().findViewById(ResUtil.getId(page.getActivity(), "web_wv"));
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * For example, query("s1", "r9") gives
     * "?sid=s1&role_id=r9&uid=<uid>&username=player1&session_id=<session>&game_id=350". Empty
     * arguments leave "sid=&role_id=".
     */
    private String query(String sid, String roleId) {
        SpHelperUtil sp = SpHelperUtil.getInstance(game);
        return "?sid=" + sid + "&role_id=" + roleId + "&uid=" + sp.get("uid", "") + "&username=player1&session_id=" + sp.get("session_id", "") + "&game_id=350";
    }

    private void clickItem(CustomerServiceFragment service, int position) {
        GridView grid = (GridView) service.getView().findViewById(ResUtil.getId(game, "gridview"));
        // No item view is passed, and the position doubles as the row id.
        grid.performItemClick(null, position, position);
        idle();
    }

    private void changePassword(UserCenterActivity center, String old, String now, String again) {
        ((EditText) view(center, "oldpwd_et")).setText(old);
        ((EditText) view(center, "newpwd_et")).setText(now);
        ((EditText) view(center, "newpwd_again_et")).setText(again);
        view(center, "comfirm_btn").performClick();
        idle();
    }

    /** Role data as the game submits it on creating a role (type 2: no socket service), with only the server ID as the example gives. */
    private void enterGame() {
        TfzUserExtraData data = new TfzUserExtraData();
        data.setDataType(2);
        data.setRoleID("r9");
        // The & here and the # and space in the server name check URL encoding: they appear as
        // Ash%26Oak and Isle+%232 in the red bag URL.
        data.setRoleName("Ash&Oak");
        data.setRoleLevel("3");
        data.setServerID("s1");
        data.setServerName("Isle #2");
        TfzPlatform.getInstance().tfzSubmitExtendData(game, data);
        idle();
    }

    /** The window of the game activity that holds the float menu (float_ll), if one is attached. */
    private View floatMenu() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // A window view that was removed has no parent, so only an attached menu is returned.
            // The result is null when there is none, as after logout.
            if (v.findViewById(ResUtil.getId(game, "float_ll")) != null && v.getParent() != null) {
                return v;
            }
        }
        return null;
    }

    /** A touch at rawX on the screen, 5 px inside the view. */
    private void touch(View v, int action, float rawX) {
        // Only x varies and y stays at 100. setLocation puts the local point at 5,5 while the raw
        // x stays rawX. The 300 ms idle lets delayed posts run before the next step.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, 100, 0);
        event.setLocation(5, 5);
        v.dispatchTouchEvent(event);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void floatMenuOpensTowardTheCentreAndItsEntriesOpenTheirTabs() throws Exception {
        login();
        View window = floatMenu();
        View menu = window.findViewById(ResUtil.getId(game, "float_ll"));
        // A tap at the left edge opens the menu that extends to the right, toward the centre.
        touch(menu, MotionEvent.ACTION_DOWN, 5);
        touch(menu, MotionEvent.ACTION_UP, 5);
        assertEquals(View.VISIBLE, menu.findViewById(ResUtil.getId(game, "tfz_right_menu")).getVisibility());
        // A centre that is already open must finish when the gift entry starts a new one on page
        // 1.
        UserCenterActivity open = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(game, UserCenterActivity.class)).setup().get();
        menu.findViewById(ResUtil.getId(game, "tfz_right_gift_bag")).performClick();
        assertTrue(open.isFinishing());
        Intent gift = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(1, gift.getIntExtra(UserCenterActivity.PAGE, -1));
        assertEquals(View.GONE, menu.findViewById(ResUtil.getId(game, "tfz_right_menu")).getVisibility());

        touch(menu, MotionEvent.ACTION_DOWN, 5);
        touch(menu, MotionEvent.ACTION_UP, 5);
        menu.findViewById(ResUtil.getId(game, "tfz_right_get_gift")).performClick();
        // Before a role enters the game, the gift entry only shows a toast and starts nothing.
        assertEquals(string(game, "tfz_please_enter_game"), Sdk.toastText());
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
        // A further touch-up while the menu is open closes it.
        touch(menu, MotionEvent.ACTION_UP, 5);
        assertEquals(View.GONE, menu.findViewById(ResUtil.getId(game, "tfz_right_menu")).getVisibility());

        int width = game.getResources().getDisplayMetrics().widthPixels;
        touch(menu, MotionEvent.ACTION_DOWN, 5);
        // A drop 40 px short of the right edge moves the window to x = width. After that, a tap
        // there opens the left menu.
        touch(menu, MotionEvent.ACTION_MOVE, width - 40);
        touch(menu, MotionEvent.ACTION_UP, width - 40);
        assertEquals(width, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        touch(menu, MotionEvent.ACTION_DOWN, width - 5);
        touch(menu, MotionEvent.ACTION_UP, width - 5);
        assertEquals(View.VISIBLE, menu.findViewById(ResUtil.getId(game, "tfz_left_menu")).getVisibility());
    }

    @Test
    public void accountTabChangesThePasswordAndEndsTheSession() throws Exception {
        login();
        // a phone-code login leaves the account that last used the form as last_username
        SpHelperUtil.getInstance(game).put("last_username", "earlier");
        UserCenterActivity center = open(0);
        assertTrue(page(center) instanceof AccountFragment);
        assertEquals("player1", text(center, "account_tv"));
        view(center, "change_pwd_tv").performClick();
        idle();
        changePassword(center, "pwplayer1", "pass22", "pass22");
        // A successful change logs out (event "logout 8"), stores the new password, and records
        // the account first in the history.
        Sdk.await("logout", callbacks.events, "logout 8");
        SpHelperUtil sp = SpHelperUtil.getInstance(center);
        assertEquals("pass22", sp.get("last_password", ""));
        assertEquals("player1", sp.get("last_username", ""));
        assertEquals("[player1, pass22]", java.util.Arrays.toString(sp.getHistory().get(0)));
        assertTrue(center.isFinishing());
        assertNull(floatMenu());
        assertEquals(LoginActivity.class.getName(), shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftTabShowsTheGiftListOfTheGame() throws Exception {
        UserCenterActivity center = open(1);
        // Gift list URL: URLConstant.url, the game 350 path, then the session from preferences.
        assertEquals(URLConstant.url + "game_gift/card/list/game_id/350?session_id="
                + SpHelperUtil.getInstance(center).get("session_id", ""), loadedUrl(page(center)));
        view(center, "close_iv").performClick();
        assertTrue(center.isFinishing());
    }

    @Test
    public void customerServiceTabOpensTheServicePageInAWebDialog() throws Exception {
        UserCenterActivity center = open(2);
        CustomerServiceFragment service = (CustomerServiceFragment) page(center);
        GridView grid = (GridView) service.getView().findViewById(ResUtil.getId(center, "gridview"));
        assertEquals(6, grid.getAdapter().getCount());
        clickItem(service, 0);
        // The web dialog is added under the tag "".
        DialogFragment dialog = (DialogFragment) center.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(server.config.get("gm_url"), shadowOf((WebView) ((ViewGroup) dialog.getView()).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void shareTabSendsTheDownloadUrl() throws Exception {
        UserCenterActivity center = open(3);
        assertEquals(server.config.get("download_url"), text(center, "share_url_tv"));
        view(center, "share_btn").performClick();
        // Sharing goes through a chooser, and the actual ACTION_SEND intent sits in its
        // EXTRA_INTENT.
        Intent send = shadowOf(game.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(server.config.get("download_url"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void redBagTabCarriesTheAccountAndRoleData() throws Exception {
        login();
        enterGame();
        UserCenterActivity center = open(4);
        assertEquals(server.config.get("red_bag_url") + query("s1", "r9") + "&role_name=Ash%26Oak&sname=Isle+%232&server_id=s1&level=3",
                loadedUrl(page(center)));
        // getWebView must return the red bag page's own web view.
        assertSame(page(center).getView().findViewById(ResUtil.getId(center, "web_wv")), center.getWebView());
    }

    @Test
    public void strategyTabShowsTheGuideForTheRole() throws Exception {
        UserCenterActivity center = open(5);
        // With no role submitted, sid and role_id are empty.
        assertEquals(server.config.get("guide_url") + query("", ""),
                loadedUrl(page(center)));
    }

    @Test
    public void hiddenTabsAndServiceItemsAreLeftOutAndTitlesAndPagesStayAligned() throws Exception {
        // Hiding the gift tab and clearing guide_url drop the gift and strategy tabs. Two service
        // items are hidden as well, which leaves indices 1, 2, 4 and 5 of the six.
        setting("HIDE_GIFT", "true", "HIDECUSTOMERONLINE", "true", "HIDECUSTOMERWX", "true");
        server.config.put("guide_url", "");
        // PAGE 2 still opens the service tab, even though service is second among the shown tabs,
        // so PAGE indexes the full tab list.
        UserCenterActivity center = open(2);
        ViewGroup indicator = (ViewGroup) view(center, "user_center_indicator");
        List<String> titles = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        assertTrue(page(center) instanceof CustomerServiceFragment);
        GridView grid = (GridView) page(center).getView().findViewById(ResUtil.getId(center, "gridview"));
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add(((CustomerGridBean) grid.getAdapter().getItem(i)).getIndex());
        }
        assertEquals("[1, 2, 4, 5]", items.toString());
        for (int i = 0; i < indicator.getChildCount(); i++) {
            titles.add(((TextView) indicator.getChildAt(i)).getText().toString());
            // Each title is clicked and the page read right after, so title i must open page i.
            indicator.getChildAt(i).performClick();
            pages.add(page(center).getClass());
        }
        assertEquals("[Account, Service, Share, Red bag]", titles.toString());
        assertEquals(java.util.Arrays.<Class<?>>asList(AccountFragment.class, CustomerServiceFragment.class, ShareFragment.class,
                RedBagFragment.class), pages);
        assertEquals(4, center.getCount());
        View menu = floatMenu();
        // Float menu entries for the hidden tabs are hidden too.
        assertEquals(View.GONE, menu.findViewById(ResUtil.getId(game, "tfz_right_gift_bag")).getVisibility());
        assertEquals(View.GONE, menu.findViewById(ResUtil.getId(game, "tfz_right_get_strategy")).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(ResUtil.getId(game, "tfz_right_service")).getVisibility());
    }

    @Test
    public void changePasswordChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        UserCenterActivity center = open(0);
        view(center, "change_pwd_tv").performClick();
        idle();
        changePassword(center, "", "pass22", "pass22");
        assertEquals(string(center, "tfz_str_old_password_cannot_be_empty"), Sdk.toastText());
        changePassword(center, "pwplayer1", "", "");
        assertEquals(string(center, "tfz_str_new_password_cannot_be_empty"), Sdk.toastText());
        changePassword(center, "pwplayer1", "pass22", "pass33");
        assertEquals(string(center, "tfz_str_inconsistent_password"), Sdk.toastText());
        changePassword(center, "nope", "pass22", "pass22");
        Sdk.await("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "wrong password".equals(Sdk.toastText());
            }
        });
        assertEquals("pwplayer1", SpHelperUtil.getInstance(center).get("last_password", ""));
        // A refused change leaves the session alone: no logout event follows init and login.
        assertEquals("[init 1, login " + callbacks.token.getUserID() + "]", callbacks.events.toString());
    }

    @Test
    public void customerServiceItemsCopyCallJoinTheGroupAndShowWeChat() throws Exception {
        // Only the listed service items are shown in the grid.
        setting("CUSTOMER_SHOW_ARRAY", "1,2,3,6");
        UserCenterActivity center = open(2);
        CustomerServiceFragment service = (CustomerServiceFragment) page(center);
        clickItem(service, 0);
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(center, "tfz_str_successful_copy"), Sdk.toastText());

        clickItem(service, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The group item is clicked only after QQ is installed in the shadow package manager.
        shadowOf(center.getPackageManager()).installPackage(qq);
        clickItem(service, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent group = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertTrue(group.getDataString().endsWith("%26k%3Dstubgroupkey"));

        clickItem(service, 2);
        // The WeChat page replaces the base layout. Back restores it and removes the WeChat view.
        assertEquals(View.GONE, view(center, "user_center_base_layout").getVisibility());
        assertEquals("tfz_stub_mp", text(center, "wechat_tv"));
        final ImageView qr = (ImageView) view(center, "wechat_iv");
        // The QR image is set later, so it is polled for.
        Sdk.await("QR code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.getDrawable() != null;
            }
        });
        center.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, view(center, "user_center_base_layout").getVisibility());
        assertNull(view(center, "wechat_tv"));
        view(center, "close_iv").performClick();
        assertTrue(center.isFinishing());
    }
}
