/*
 * Vertical LinearLayout that inflates a title bar at the top, configures it from XML attributes
 * matched by name, and sizes itself from cached screen dimensions. init fills the static mSWidth
 * and mSHeight as if the screen were in portrait, and every instance and getLayoutWidth share
 * these values. onMeasure forces the width to 87.5% of mSWidth. Unless the parent gives an exact
 * height or height_adjust is set, it forces the height to 87.5% of that width. An optional notice
 * view is handed to NoticeLayoutListener on the global layout pass.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.DisplayUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Describe: 基本的自定义的一个类
 */
public class TfzBaseLayout extends LinearLayout {

    /**
     * Scale factor for both dimensions. On a 1080-wide portrait screen the width is
     * (int)(1080*0.875)=945, and the default height is (int)(945*0.875)=826.
     */
    static final double percentage = 0.875d;
    /**
     * These defaults apply until init runs. After that the fields hold the portrait width and
     * height whatever the current rotation.
     */
    static int mSWidth = 1080;
    static int mSHeight = 1920;
    int mScreenOrientation = 0;
    private View titleView;
    private ImageView leftImageView;
    private TextView titleTv;
    /**
     * When true, onMeasure keeps the parent's height spec instead of forcing the proportional
     * height.
     */
    private boolean heightAdjust;
    /**
     * When true, measurement is left entirely to LinearLayout.
     */
    private boolean fullScreen;

    public TfzBaseLayout(Context context) {
        this(context, null);
    }

    public TfzBaseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TfzBaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs first, so the static screen sizes are set before any measure pass.
        init(context);
        // An exception here, such as a missing resource id, stops processing of the remaining
        // attributes, but the layout is still constructed.
        try {
            setOrientation(LinearLayout.VERTICAL);
            // The title bar is added as the first child, before any children declared in XML.
            titleView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "tfz_base_title_layout"), null);
            this.addView(titleView);
            titleTv = titleView.findViewById(ResUtil.getId(context, "title_tv"));
            leftImageView = titleView.findViewById(ResUtil.getId(context, "close_iv"));
            assert attrs != null;
            // Attributes are matched by their plain names rather than through a styleable; names
            // not listed fall through the switch unchanged.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                switch (attrs.getAttributeName(i)) {
                    case "title":
                        // A resource reference is resolved through getResources, and a literal
                        // string is used as written. An empty result leaves the inflated title
                        // text unchanged.
                        String title = attrs.getAttributeResourceValue(i, -1) == -1 ? attrs.getAttributeValue(i) : getResources().getString(attrs.getAttributeResourceValue(i, -1));
                        if (!TextUtils.isEmpty(title)) {
                            titleTv.setText(title);
                        }
                        break;
                    case "show_back":
                        leftImageView.setVisibility(attrs.getAttributeBooleanValue(i, false) ? View.VISIBLE : View.GONE);
                        break;
                    case "icon":
                        // The value must be a drawable reference. A literal gives -1, which
                        // getDrawable rejects, and the catch then ends attribute processing.
                        // Setting an icon also makes the image visible, so the result depends on
                        // order: a later show_back=false hides it again.
                        Drawable drawable = getResources().getDrawable(attrs.getAttributeResourceValue(i, -1));
                        if (drawable != null) {
                            leftImageView.setImageDrawable(drawable);
                            leftImageView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "right_text":
                        title = attrs.getAttributeResourceValue(i, -1) == -1 ? attrs.getAttributeValue(i) : getResources().getString(attrs.getAttributeResourceValue(i, -1));
                        if (!TextUtils.isEmpty(title)) {
                            TextView tv = titleView.findViewById(ResUtil.getId(context, "right_title_tv"));
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(title);
                        }
                        break;
                    case "full_screen":
                        fullScreen = attrs.getAttributeBooleanValue(i, false);
                        break;
                    case "height_adjust":
                        heightAdjust = attrs.getAttributeBooleanValue(i, false);
                        break;
                    case "show_notice":
                        // Whether the notice appears is decided while this attribute is read, from
                        // the stored "notice" text.
                        showNotice(context, attrs.getAttributeBooleanValue(i, false));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        mScreenOrientation = getResources().getConfiguration().orientation;
        // The orientation comes from the application context. In landscape the width and height
        // from DisplayUtil are swapped, so mSWidth stays the portrait width.
        if (context.getApplicationContext().getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            mSWidth = DisplayUtil.getScreenWidth(context);
            mSHeight = DisplayUtil.getScreenHeight(context);
        } else {
            mSHeight = DisplayUtil.getScreenWidth(context);
            mSWidth = DisplayUtil.getScreenHeight(context);
        }
    }

    private void showNotice(final Context context, boolean show) {
        String notice = SpHelperUtil.getInstance(context).get("notice", "");
        // Nothing is shown unless the attribute is true and a non-empty notice has been stored.
        if (!show || TextUtils.isEmpty(notice)) {
            return;
        }
        final View noticeView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "tfz_layout_notice"), null);
        HorseTaceLampTextView scrollTextView = noticeView.findViewById(ResUtil.getId(context, "notice_tv"));
        scrollTextView.setScrollViewText(notice);
        getViewTreeObserver().addOnGlobalLayoutListener(new NoticeLayoutListener(this, noticeView));
    }

    public void setTitle(String s) {
        // A null or empty title hides the whole title bar instead of clearing its text. A
        // non-empty title sets the text and leaves the bar's visibility as it is.
        if (!TextUtils.isEmpty(s)) {
            if (titleTv != null) {
                titleTv.setText(s);
            }
        } else if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScreenStateChanged(int visibility) {
        super.onScreenStateChanged(visibility);
        // Re-reads the screen sizes with the application context. Because the fields are static,
        // this changes the next measurement of every instance.
        init(TfzSDK.getInstance().getApplication());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fullScreen) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int w = getLayoutWidth();
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            // An EXACTLY height from the parent, or height_adjust, keeps the incoming spec.
            // Otherwise the height is fixed at 87.5% of the forced width; for example, a width of
            // 945 gives a height of 826.
            heightMeasureSpec = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY || heightAdjust ?
                    heightMeasureSpec : View.MeasureSpec.makeMeasureSpec((int) (w * percentage), View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Static, so other code can size content to match before any layout is measured. Before init
     * runs it uses the 1080 default and returns 945.
     */
    public static int getLayoutWidth() {
        return (int) (mSWidth * percentage);
    }
}
