/*
 * Hosts a tabbed user center. onCreate reads the full tab title array, drops titles for features
 * switched off by SDK params or by missing stored URLs, and builds a fragment list in the same
 * order; the pager adapter reads both back through getFragment and getCount. The gift, red bag and
 * strategy pages get web URLs built from stored account values and the encoded session id. A tab
 * page can open a detail fragment through showFragment, which hides the tab layout and shows
 * contentFrame. onBackPressed undoes that before it lets the activity close.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.config.URLConstant;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.mobile.ui.activity.BaseActivity;
import com.ralrirex.mobile.ui.activity.account.AccountFragment;
import com.ralrirex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.ralrirex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.ralrirex.mobile.ui.activity.redbag.RedBagFragment;
import com.ralrirex.mobile.ui.activity.share.ShareFragment;
import com.ralrirex.mobile.ui.activity.strategy.StrategyFragment;
import com.ralrirex.mobile.ui.adapter.UserCenterAdapter;
import com.ralrirex.mobile.ui.adapter.FragmentPagerSource;
import com.ralrirex.mobile.ui.weight.BounceScrollView;
import com.ralrirex.mobile.ui.weight.TfzBaseLayout;
import com.ralrirex.mobile.ui.weight.ViewPagerIndicator;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserCenterActivity extends BaseActivity implements FragmentSwitcher, FragmentPagerSource {

    private ViewPagerIndicator indicator;
    private ViewPager viewPager;
    private BounceScrollView scrollView;
    private TfzBaseLayout baseLayout;
    //是否隐藏礼包
    private boolean hideGift;
    //是否隐藏客服
    private boolean hideService;
    //是否隐藏分享
    private boolean hideShare;
    //是否隐藏红包
    private boolean hideRedBag;
    //是否隐藏攻略
    private boolean hideStrategy;
    /**
     * Titles of the visible tabs. Index i here must name the same tab as index i in fragments,
     * because getCount reads this list and getFragment reads that one.
     */
    private List<String> titles = new ArrayList<>();

    private UserCenterAdapter adapter;

    private AccountFragment accountFragment;//账号
    private RedBagFragment redBagFragment;//红包
    /**
     * Pages in tab order, built once in onCreate. The account page is always first, because the
     * title at index 0 is never removed.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView closeButton;
    /**
     * Full-size frame that showFragment fills with a detail page while baseLayout is hidden.
     */
    private FrameLayout contentFrame;
    /**
     * View id of contentFrame, resolved by name at runtime and also passed to
     * AccountFragment.newInstance.
     */
    private int contentFrameId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //这一句必须放到onCreate()里面的super.onCreate()方法之前。
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(UserCenterActivity.this, "tfz_activity_user_center"));
        Window window = getWindow();
        //去掉系统默认的padding值
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        String[] tabItemTitles = getResources().
                getStringArray(ResUtil.getStringArrayId(UserCenterActivity.this, "tfz_str_user_center_title_array"));
        titles.addAll(Arrays.asList(tabItemTitles));
        //默认选择项
        int defaultItem = getIntent().getIntExtra(PAGE, 0);
        // The title is kept, not the index, because hiding tabs shifts positions. It is looked up
        // again in the filtered list further down.
        String defaultTitle = tabItemTitles[defaultItem];
        //是否隐藏礼包
        hideGift = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        //是否隐藏客服
        hideService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        //是否需要隐藏分享
        hideShare = TextUtils.isEmpty(SpHelperUtil.getInstance(UserCenterActivity.this).get("download_url", ""));
        //是否需要隐藏红包
        hideRedBag = TextUtils.isEmpty(SpHelperUtil.getInstance(UserCenterActivity.this).get("red_bag_url", ""));
        // Like share and red bag, the strategy tab is shown only when its URL was stored in
        // preferences; an empty or missing value hides it.
        hideStrategy = TextUtils.isEmpty(SpHelperUtil.getInstance(UserCenterActivity.this).get("strategy_url", ""));
        //初始化布局
        baseLayout = (TfzBaseLayout) findViewById(ResUtil.getId(UserCenterActivity.this, "user_center_base_layout"));
        scrollView = (BounceScrollView) findViewById(ResUtil.getId(UserCenterActivity.this, "user_center_scrollview"));
        indicator = (ViewPagerIndicator) findViewById(ResUtil.getId(UserCenterActivity.this, "user_center_indicator"));
        viewPager = (ViewPager) findViewById(ResUtil.getId(UserCenterActivity.this, "user_center_viewpager"));

        //根据sdk参数@hideGift 隐藏礼包
        if (hideGift) {
            // The fixed indexes 1 to 5 assume the array lists account, gift, service, share, red
            // bag and strategy in that order, which is the order the fragments are added below.
            titles.remove(tabItemTitles[1]);
        }
        //根据sdk参数@hideService 隐藏客服
        if (hideService) {
            titles.remove(tabItemTitles[2]);
        }
        //隐藏分享
        if (hideShare) {
            titles.remove(tabItemTitles[3]);
        }
        //隐藏红包
        if (hideRedBag) {
            titles.remove(tabItemTitles[4]);
        }
        //隐藏游戏攻略
        if (hideStrategy) {
            titles.remove(tabItemTitles[5]);
        }

        indicator.setVisibleTabCount(titles.size());
        indicator.setTabItemTitles(titles);
        // This limit is provisional; it is raised to cover every page once the fragment list is
        // known.
        viewPager.setOffscreenPageLimit(3);
        adapter = new UserCenterAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // Maps the requested page into the filtered list. For example, with the gift tab hidden,
        // requested item 3 (share) is at index 2 among the remaining titles.
        indicator.setViewPager(viewPager, scrollView, titles.indexOf(defaultTitle));
        //初始化右边内容布局
        contentFrameId = ResUtil.getId(UserCenterActivity.this, "contentFrame");
        contentFrame = (FrameLayout) findViewById(contentFrameId);

        closeButton = (ImageView) findViewById(ResUtil.getId(UserCenterActivity.this, "close_iv"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterActivity.this.onBackPressed();
            }
        });
        //创建Fragment
        if (accountFragment == null) {
            accountFragment = AccountFragment.newInstance(contentFrameId);
        }
        fragments.add(accountFragment);
        if (!hideGift) {
            fragments.add(createGiftBagFragment());
        }
        if (!hideService) {
            fragments.add(CustomerServiceFragment.newInstance());
        }
        if (!hideShare) {
            fragments.add(ShareFragment.newInstance());
        }
        if (!hideRedBag) {
            redBagFragment = createRedBagFragment();
            // The pager displays the same instance that getWebView reads.
            fragments.add(redBagFragment);
        }
        if (!hideStrategy) {
            fragments.add(createStrategyFragment());
        }
        try {
            // Keeps every page alive off-screen, so none is destroyed and rebuilt while swiping;
            // six pages give a limit of 5.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
        } catch (Throwable throwable) {
        }
        TfzSDK.getInstance().addActivity(this);
    }

    /**
     * Builds the gift list URL from the base URL, the game id from app metadata and the
     * URL-encoded session id. For example, game id 7 gives
     * game_gift/card/list/game_id/7?session_id= plus the encoded id. Every Java runtime must
     * support utf-8, so the catch is not expected to run.
     */
    private Fragment createGiftBagFragment() {
        String sessionId = null;
        try {
            sessionId = URLEncoder.encode(SpHelperUtil.getInstance(UserCenterActivity.this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String gameId = String.valueOf(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID"));
        String url = URLConstant.url + "game_gift/card/list/game_id/" + gameId + "?session_id=" + sessionId;
        //日志中隐藏session_id
        LogUtil.i("gifUrl = " + url.replace("session_id=" + sessionId, "session_id=***"));
        return GiftBagFragment.newInstance(url);
    }

    /**
     * Builds the red bag page URL. It is the stored red_bag_url followed by sid, role_id, uid,
     * username, session_id and game_id. role_name, sname, server_id and level are added only when
     * UserExtraDataStore holds role data. Because '?' is always appended, the stored URL must not
     * carry a query of its own.
     */
    private RedBagFragment createRedBagFragment() {
        String redBagUrl;
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(UserCenterActivity.this);
        String gameSid = spHelperUtil.get("game_sid", "");
        String roleId = spHelperUtil.get("role_id", "");
        String uid = spHelperUtil.get("uid", "");
        String username = spHelperUtil.get("username", "");
        String url = spHelperUtil.get("red_bag_url", "");
        int gameId = TfzSDK.getInstance().getMetaData()
                .getInt("TFZ350_GAME_ID");
        String sessionId = null;
        try {
            sessionId = URLEncoder
                    .encode(SpHelperUtil.getInstance(this).get("session_id", ""),
                            "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each value goes through encode, so a username "a b" is sent as a+b.
        redBagUrl = stringBuilder.append(url).append("?sid=").append(encode(gameSid)).append("&role_id=").append(encode(roleId)).append
                ("&uid=").append(encode(uid)).append("&username=").append(encode(username)).append("&session_id=").append(sessionId)
                .append("&game_id=").append(gameId).toString();
        // Clearing the builder lets it be reused for the optional role suffix.
        stringBuilder.setLength(0);
        TfzUserExtraData userExtraData = UserExtraDataStore.getUserExtraData();
        // Without role data, the URL ends after game_id.
        if (userExtraData != null) {
            stringBuilder.append(redBagUrl).append("&role_name=").append(encode(userExtraData.getRoleName())).append("&sname=").append
                    (encode(userExtraData.getServerName())).append("&server_id=").append(encode(userExtraData.getServerID())).append
                    ("&level=").append(encode(userExtraData.getRoleLevel()));
            redBagUrl = stringBuilder.toString();
            stringBuilder.setLength(0);
        }
        //日志中隐藏session_id
        LogUtil.i("StringBuilder " + redBagUrl.replace("session_id=" + sessionId, "session_id=***"));
        return RedBagFragment.newInstance(redBagUrl);
    }

    /**
     * Builds the same query as the red bag URL, but on the stored strategy_url and without the
     * role suffix, so the page gets sid, role_id, uid, username, session_id and game_id.
     */
    private StrategyFragment createStrategyFragment() {
        String strategyUrl;
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(UserCenterActivity.this);
        String gameSid = spHelperUtil.get("game_sid", "");
        String roleId = spHelperUtil.get("role_id", "");
        String uid = spHelperUtil.get("uid", "");
        String username = spHelperUtil.get("username", "");
        String url = spHelperUtil.get("strategy_url", "");
        int gameId = TfzSDK.getInstance().getMetaData()
                .getInt("TFZ350_GAME_ID");
        String sessionId = null;
        try {
            sessionId = URLEncoder
                    .encode(SpHelperUtil.getInstance(this).get("session_id", ""),
                            "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder();
        strategyUrl = stringBuilder.append(url).append("?sid=").append(encode(gameSid)).append("&role_id=").append(encode(roleId)).append
                ("&uid=").append(encode(uid)).append("&username=").append(encode(username)).append("&session_id=").append(sessionId)
                .append("&game_id=").append(gameId).toString();
        stringBuilder.setLength(0);

        //日志中隐藏session_id
        LogUtil.i("StringBuilder " + strategyUrl.replace("session_id=" + sessionId, "session_id=***"));
        return StrategyFragment.newInstance(strategyUrl);
    }

    /**
     * URL-encodes a stored account value or a value from the game's role data, the way session_id is.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    @Override
    public final Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return titles.size();
    }

    /**
     * Intent extra key for the starting tab index, which onCreate reads.
     */
    public static final String PAGE = "pos";

    /**
     * Opens the user center on tab item of the full title array; onCreate maps hidden tabs out of
     * the way.
     */
    public static void launch(Context context, int item) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(UserCenterActivity.PAGE, item);
        context.startActivity(intent);
    }

    /**
     * The detail fragment last put into contentFrame by showFragment; back removes it again.
     */
    private Fragment currentFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            if (baseLayout.getVisibility() == View.GONE) {
                //已经在展示客服列表、分享列表、红包列表，直接返回上一个
                baseLayout.setVisibility(View.VISIBLE);
                contentFrame.setVisibility(View.GONE);
                // Hiding contentFrame brings no lifecycle callback, so the account tab's onResume
                // is called directly, and only when it is the current page.
                if (viewPager.getCurrentItem() == 0 && accountFragment != null) {
                    accountFragment.onResume();
                }
                if (currentFragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = currentFragment;
                    if (fragmentManager != null && fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commit();
                    }
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void showFragment(Fragment fragment) {
        baseLayout.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //添加后状态为add，replace后状态为remove，加载新的
            transaction.replace(contentFrameId, currentFragment);
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        // Zero animation ids turn off the exit transition. The call comes right after finish so
        // that it applies to this close.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Gives access to the red bag page's WebView. It returns null when that tab is hidden, because
     * redBagFragment is only created when the tab is shown.
     */
    public final WebView getWebView() {
        WebView result = null;
        if (redBagFragment != null) {
            result = this.redBagFragment.webView;
        }
        return result;
    }
}
