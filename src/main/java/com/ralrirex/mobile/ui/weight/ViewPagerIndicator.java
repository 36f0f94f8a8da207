package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab strip for a ViewPager: one TextView per title, the current one highlighted and scrolled into view.
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#E98D38");
    private int visibleTabCount = 4;
    private ViewPager viewPager;
    private BounceScrollView scrollView;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setVisibleTabCount(int count) {
        // At least 1, so the tab width division below never divides by zero.
        visibleTabCount = Math.max(1, count);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        // For example, a width of 1080 with 4 visible tabs gives 270 px per tab; extra titles run
        // past the width and need the scroll view.
        int tabWidth = TfzBaseLayout.getLayoutWidth() / visibleTabCount;
        // 10 dp of vertical padding in pixels, truncated.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(COLOR_NORMAL);
            tab.setPadding(0, padding, 0, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            addView(tab, new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setViewPager(ViewPager pager, BounceScrollView scroll, int position) {
        viewPager = pager;
        scrollView = scroll;
        // This replaces any listener set earlier through setOnPageChangeListener.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                highlight(pos);
            }
        });
        // A negative position falls back to the first tab.
        int start = Math.max(0, position);
        viewPager.setCurrentItem(start);
        // onPageSelected does not fire when start is already the current page, so the first
        // highlight is set here directly.
        highlight(start);
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // A position past the last tab gives null, so nothing is scrolled.
        final View tab = getChildAt(position);
        if (tab != null && scrollView != null) {
            // Posted so the tab and scroll view have their measured widths.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. For example, left 540, tab 270, scroll 1080: 540 - (1080 -
                    // 270) / 2 = 135.
                    scrollView.smoothScrollTo(tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
