/*
 * Shows a draggable floating icon in a window added over the host activity, with a side menu that
 * opens beside it and launches SDK pages. The constructor inflates the view, adds it to the
 * WindowManager and hands clicks on the icon to FloatMenuClickListener to toggle the menu. onTouch
 * drags the window, snaps it to the nearer screen side through a ValueAnimator that drives
 * FloatPositionListener, and posts handler messages. handleMessageBack plays the edge animation
 * (message 4) and the auto-hide slide (message 3), and collapseMenu and show schedule that hide
 * again. One instance is kept per activity and is replaced when getInstance sees a different
 * activity.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.AppManager;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.weight.HandlerUtil.BaseHandler;
import com.ralrirex.mobile.ui.weight.HandlerUtil.BaseHandlerCallBack;
import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Float menu
 */
public final class FloatMenu implements View.OnClickListener, View.OnTouchListener, BaseHandlerCallBack {
    /**
     * Float menu instance
     */
    private static FloatMenu INSTANCE = null;
    /**
     * Root of the inflated layout; the window is added and removed through this view, so a
     * non-null parent means it is on screen.
     */
    View rootView;

    ImageView iconView;
    LinearLayout floatLayout;
    LinearLayout leftMenu;
    LinearLayout rightMenu;
    private TextView leftService, rightService;   // Customer service
    private TextView leftAccount, rightAccount;   // Account
    private TextView leftGiftBag, rightGiftBag;   // Gift bag
    private TextView leftShareGame, rightShareGame; // Share game
    private TextView leftGetGift, rightGetGift;   // Get gift
    private TextView leftGetStrategy, rightGetStrategy; // Get strategy

    Activity activity;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * True while a side menu is shown; onTouch then skips dragging and only turns releases into
     * clicks.
     */
    boolean expanded;
    /**
     * Set when the auto-hide animation has started; the next release then only reveals the icon
     * instead of opening the menu.
     */
    private boolean hidden;
    /**
     * Touch position inside floatLayout at ACTION_DOWN, so the window follows the finger without
     * jumping; reset to 0 on release so that isOnLeftEdge reads the snapped edge.
     */
    private float offsetX;
    private float offsetY;
    private float lastRawX, lastRawY;
    /**
     * Start point for the touch-slop test; unlike lastRawX/lastRawY these stay fixed for the whole
     * drag.
     */
    private float downRawX, downRawY;
    private int touchSlop;
    private boolean moved;
    private ValueAnimator animator;
    private BaseHandler handler;

    /**
     * Returns the shared menu and builds it on first use. For a different activity the old window
     * is removed first and a new menu is built against that activity, so the window never stays
     * tied to the previous one.
     */
    public static FloatMenu getInstance(Activity activity) {
        if (INSTANCE == null) INSTANCE = new FloatMenu(activity);
        if (INSTANCE.activity != activity) {
            INSTANCE.hide();
            INSTANCE = new FloatMenu(activity);
        }
        return INSTANCE;
    }

    private FloatMenu(Activity activity) {
        this.activity = activity;
        // Initialize handler
        handler = new BaseHandler(this);
        touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();
        // Initialize layout parameters
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the soft keyboard stay with the activity underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Top-left gravity makes x and y plain pixel offsets from the screen corner, which the
        // drag arithmetic in onTouch relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        // Start at a quarter of the screen height
        layoutParams.y = DisplayUtil.getScreenHeight(this.activity) / 4;
        // No window animation
        layoutParams.windowAnimations = 0;
        // Window size
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Initialize root view
        rootView = LayoutInflater.from(this.activity).inflate(
                ResUtil.getLayoutId(this.activity, "tfz_float_view"), null);
        // Nothing is added or looked up when the activity is finishing, leaving every view field
        // null; show() then adds nothing either.
        if (this.activity != null && !this.activity.isFinishing()) {
            // The window is already attached here, so the first show() on this instance takes its
            // updateViewLayout branch.
            windowManager.addView(rootView, layoutParams);
            // Get icon button
            iconView = (ImageView) rootView.findViewById(ResUtil.getId(this.activity, "float_iv"));
            floatLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(this.activity, "float_ll"));

            leftMenu = (LinearLayout) rootView.findViewById(ResUtil.getId(this.activity, "tfz_left_menu"));
            rightMenu = (LinearLayout) rootView.findViewById(ResUtil.getId(this.activity, "tfz_right_menu"));

            leftService = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_left_service"));
            rightService = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_right_service"));
            leftAccount = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_left_account"));
            rightAccount = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_right_account"));
            leftGiftBag = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_left_gift_bag"));
            rightGiftBag = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_right_gift_bag"));
            leftShareGame = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_left_share_game"));
            rightShareGame = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_right_share_game"));
            leftGetGift = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_left_get_gift"));
            rightGetGift = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_right_get_gift"));
            leftGetStrategy = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_left_get_strategy"));
            rightGetStrategy = (TextView) rootView.findViewById(ResUtil.getId(this.activity, "tfz_right_get_strategy"));

            // SDK params can turn off the gift bag and customer service entries in both menus.
            final boolean hideGift = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
            leftGiftBag.setVisibility(hideGift ? View.GONE : View.VISIBLE);
            rightGiftBag.setVisibility(hideGift ? View.GONE : View.VISIBLE);

            final boolean hideService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
            leftService.setVisibility(hideService ? View.GONE : View.VISIBLE);
            rightService.setVisibility(hideService ? View.GONE : View.VISIBLE);

            leftService.setOnClickListener(this);
            rightService.setOnClickListener(this);
            leftAccount.setOnClickListener(this);
            rightAccount.setOnClickListener(this);
            leftGiftBag.setOnClickListener(this);
            rightGiftBag.setOnClickListener(this);
            leftShareGame.setOnClickListener(this);
            rightShareGame.setOnClickListener(this);
            leftGetGift.setOnClickListener(this);
            rightGetGift.setOnClickListener(this);
            leftGetStrategy.setOnClickListener(this);
            rightGetStrategy.setOnClickListener(this);

            // An entry whose stored URL is empty is removed from both menus; a non-empty red bag
            // URL also switches the icon image.
            if (TextUtils.isEmpty(SpHelperUtil.getInstance(this.activity).get("download_url", ""))) {
                leftShareGame.setVisibility(View.GONE);
                rightShareGame.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(SpHelperUtil.getInstance(this.activity).get("red_bag_url", ""))) {
                leftGetGift.setVisibility(View.GONE);
                rightGetGift.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(ResUtil.getDrawableId(this.activity, "tfz_ic_redbag_floatview"));
            }
            if (TextUtils.isEmpty(SpHelperUtil.getInstance(this.activity).get("strategy_url", ""))) {
                leftGetStrategy.setVisibility(View.GONE);
                rightGetStrategy.setVisibility(View.GONE);
            }

            if (floatLayout != null && iconView != null) {
                // The touch listener returns true for every event, so the click listener below
                // fires only through performClick calls made from onTouch.
                floatLayout.setOnTouchListener(this);
                floatLayout.setOnClickListener(new FloatMenuClickListener(this));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While expanded, every event is consumed and nothing is dragged; ACTION_UP goes through
        // performClick to FloatMenuClickListener, which collapses the menu because expanded is
        // true.
        if (expanded) {
            // While the menu is open, a release only toggles the menu
            boolean clickEvent = false;
            if (MotionEvent.ACTION_UP == event.getAction()) {
                clickEvent = true;
            }

            if (clickEvent) {
                floatLayout.performClick();
            }
            return true;
        } else {
            //calculate touch position (relative to upper left corner of screen)
            boolean containTouchSlop = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Removes a fill-after hide animation so the icon is fully visible again while
                    // it is touched.
                    floatLayout.clearAnimation();
                    offsetX = event.getX();
                    offsetY = event.getY();
                    lastRawX = event.getRawX();
                    // The top of the visible frame is subtracted from raw Y here and at every
                    // later point, so all compared and placed Y values share one origin.
                    lastRawY = event.getRawY() - getStatusBarHeight();
                    // touch down point, for contain touch slop
                    downRawX = event.getRawX();
                    downRawY = event.getRawY() - getStatusBarHeight();
                    moved = false;
                    // Cancels a pending auto-hide while the finger is down.
                    handler.removeMessages(3);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // judge float is move or not
                    if (!moved) {
                        float deltaX = downRawX - event.getRawX();
                        float deltaY = downRawY - (event.getRawY() - getStatusBarHeight());
                        containTouchSlop = Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop;
                        if (containTouchSlop) {
                            moved = true;
                        }
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY() - getStatusBarHeight();
                    int curY = (int) (lastRawY - offsetY);
                    //FloatX
                    layoutParams.x = (int) (lastRawX - offsetX);
                    //FloatY
                    layoutParams.y = curY;
                    windowManager.updateViewLayout(rootView, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // A snap animation that is still running is canceled so two animators don't
                    // both write layoutParams.x.
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    //adsorb float, according to current float location
                    if (isOnLeftEdge()) {
                        lastRawX = 0;
                        offsetX = 0;
                        animator = ValueAnimator.ofInt(layoutParams.x, (int) (lastRawX - offsetX));
                    } else {
                        lastRawX = DisplayUtil.getScreenWidth(activity);
                        offsetX = 0;
                        animator = ValueAnimator.ofInt(layoutParams.x, (int) (lastRawX - offsetX));
                    }
                    // y is only stored here and reaches the window with the animator's first
                    // updateViewLayout.
                    layoutParams.y = (int) (lastRawY - offsetY);
                    animator.setDuration(200);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addUpdateListener(new FloatPositionListener(this));
                    animator.start();
                    // A tap that was neither a drag nor on a hidden icon opens the menu. Otherwise
                    // the edge animation runs once the 200 ms snap ends, and auto-hide follows 1.5
                    // s after release.
                    if (!moved && !hidden) {
                        floatLayout.performClick();
                    } else {
                        handler.removeMessages(4);
                        handler.sendEmptyMessageDelayed(4, 200);
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3, 1500);
                    }
                    // Every release clears hidden, so the tap that reveals a hidden icon doesn't
                    // also open the menu, but the next tap does.
                    hidden = false;
                    break;
            }
            return true;
        }
    }

    /**
     * Counts as the left side when the window's left X is at most half the screen width; after a
     * snap offsetX is 0, so lastRawX alone decides (0 is left, the screen width is right).
     */
    boolean isOnLeftEdge() {
        return lastRawX - offsetX <= DisplayUtil.getScreenWidth(activity) / 2;
    }

    /**
     * Re-attaches the window if hide removed it, or otherwise refreshes its layout, and schedules
     * auto-hide after one second. Does nothing when the constructor skipped the views;
     * WindowManager exceptions are printed, not thrown.
     */
    public void show() {
        try {
            if (rootView != null && floatLayout != null) {
                if (rootView.getParent() != null) {
                    windowManager.updateViewLayout(rootView, layoutParams);
                } else {
                    windowManager.addView(rootView, layoutParams);
                }
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeViewImmediate detaches the window at once, so getInstance can build the next window
     * right after this call.
     */
    public void hide() {
        if (rootView != null && rootView.getParent() != null && windowManager != null) {
            windowManager.removeViewImmediate(rootView);
        }
    }

    @Override
    public void handleMessageBack(Message msg) {
        switch (msg.what) {
            case 3:     // long time not use, hide float view
                if (rootView.getParent() != null) {
                    Animation anim;
                    if (isOnLeftEdge()) {
                        anim = AnimationUtils.loadAnimation(activity,
                                ResUtil.getAnimId(activity, "tfz_anim_floatview_hide_left"));
                    } else {
                        anim = AnimationUtils.loadAnimation(activity,
                                ResUtil.getAnimId(activity, "tfz_anim_floatview_hide_right"));
                    }
                    if (anim != null) {
                        anim.setFillAfter(true);   // remain hide after animation end
                        floatLayout.startAnimation(anim);
                    }
                }
                // hidden is set even when the window is detached, so the first release after it is
                // shown again skips opening the menu.
                hidden = true;
                break;
            case 4:     // float view on edge of screen
                if (rootView.getParent() != null) {
                    Animation anim;
                    if (isOnLeftEdge()) {
                        anim = AnimationUtils.loadAnimation(activity,
                                ResUtil.getAnimId(activity, "tfz_anim_floatview_edge_left"));
                    } else {
                        anim = AnimationUtils.loadAnimation(activity,
                                ResUtil.getAnimId(activity, "tfz_anim_floatview_edge_right"));
                    }
                    if (anim != null) {
                        // This animation has no fill-after, so the view returns to its normal
                        // state when it ends.
                        floatLayout.startAnimation(anim);
                    }
                }
                break;
            default:
                break;
        }
    }

    // get statusbar height
    private float getStatusBarHeight() {
        // The top of the visible display frame seen by rootView serves as the status bar height.
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Undoes what FloatMenuClickListener set on expanding: both menus gone, background cleared
     * with resource 0 and padding removed. It then schedules auto-hide after one second.
     */
    void collapseMenu() {
        expanded = false;
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        floatLayout.setBackgroundResource(0);
        iconView.setPadding(0, 0, 0, 0);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(3, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftAccount || v == rightAccount) {
            AppManager.closeAll();
            UserCenterActivity.launch(TfzSDK.getInstance().getContext(), 0);
            collapseMenu();
        } else if (v == leftService || v == rightService) {
            AppManager.closeAll();
            AppManager.openPage(2);
            collapseMenu();
        } else if (v == leftGiftBag || v == rightGiftBag) {
            AppManager.closeAll();
            AppManager.openPage(1);
            collapseMenu();
        } else if (v == leftShareGame || v == rightShareGame) {
            AppManager.closeAll();
            AppManager.openPage(3);
            collapseMenu();
        } else if (v == leftGetGift || v == rightGetGift) {
            if (!TfzSDK.getInstance().isEnterGame()) {
                ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_please_enter_game"));
                return;
            }
            AppManager.closeAll();
            AppManager.openPage(4);
            collapseMenu();
        } else if (v == leftGetStrategy || v == rightGetStrategy) {
            AppManager.closeAll();
            AppManager.openPage(5);
            collapseMenu();
        }
    }

}
