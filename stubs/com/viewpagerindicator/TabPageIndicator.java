// Stand-in for the view-pager-indicator library's TabPageIndicator: a scrolling row of tabs, one per
// page of a ViewPager (title from getPageTitle, icon above it when the adapter is an
// IconPagerAdapter). A tab click turns the pager; a page change selects the tab. Tabs can carry a
// red dot (setShowRedDotList), at the tab's top-right corner or beside its text.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFFD32F2F;
    private static final int NORMAL_COLOR = 0xFF555555;

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;
    private int textStyle = Typeface.NORMAL;
    private List<Boolean> showRedDotList;
    private boolean drawRedDotRightTop = true;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike the library, which throws IllegalStateException when the pager has no adapter, a
     * pager without one here just yields no tabs.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Typeface style (Typeface.BOLD ...) of the tab titles. */
    public void setTextStyle(int style) {
        this.textStyle = style;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTypeface(Typeface.defaultFromStyle(style));
        }
    }

    /** One flag per tab, in tab order; shown after the next notifyDataSetChanged. */
    public void setShowRedDotList(List<Boolean> showRedDotList) {
        this.showRedDotList = showRedDotList;
    }

    public void setDrawRedDotRightTop(boolean drawRedDotRightTop) {
        this.drawRedDotRightTop = drawRedDotRightTop;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            int icon = adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getIconResId(i) : 0;
            addTab(i, adapter.getPageTitle(i), icon);
        }
        if (selectedIndex >= count) {
            selectedIndex = viewPager == null ? 0 : viewPager.getCurrentItem();
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    private void addTab(final int index, CharSequence title, int iconResId) {
        TabView tab = new TabView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setTypeface(Typeface.defaultFromStyle(textStyle));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad / 2, pad, pad / 2);
        if (iconResId != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        }
        tab.redDot = showRedDotList != null && index < showRedDotList.size()
                && Boolean.TRUE.equals(showRedDotList.get(index));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(index);
            }
        });
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * The library throws IllegalStateException when no pager is bound; here the tabs are still
     * updated without one.
     */
    public void setCurrentItem(int item) {
        selectedIndex = item;
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? SELECTED_COLOR : NORMAL_COLOR);
            if (i == item) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private class TabView extends TextView {
        boolean redDot;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabView(Context context) {
            super(context);
            paint.setColor(0xFFFF3B30);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!redDot) {
                return;
            }
            float r = 3.5f * getResources().getDisplayMetrics().density;
            float x, y;
            if (drawRedDotRightTop) {
                x = getWidth() - getPaddingRight() / 2f - r;
                y = getPaddingTop() / 2f + r;
            } else {
                x = Math.min(getWidth() - r, (getWidth() + getPaint().measureText(String.valueOf(getText()))) / 2 + 2 * r);
                y = (getHeight() - getTextSize()) / 2 + r;
            }
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
