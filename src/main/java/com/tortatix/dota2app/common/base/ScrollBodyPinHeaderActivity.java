/*
 * Collapsible header screen. Touches from the TouchCallbackLayout go to ViewPagerHeaderHelper,
 * which reports drags back through onMove and onMoveEnded, and those calls shift the header and
 * the pager together by translation. On release, drag direction past the touch slop, or otherwise
 * the half-way point, decides whether the header settles open or closed, animated over a
 * velocity-derived time. Child fragments register ScrollableListener instances by position, and
 * subclasses supply the header view, its height, the pages and the share fields.
 */
package com.tortatix.dota2app.common.base;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ShareHelper;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingHelper;
import com.tortatix.dota2app.common.widget.SwipeBackActivity;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableFragmentListener;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ScrollableListener;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ViewPagerHeaderHelper;
import com.tortatix.dota2app.common.widget.viewpagerheadScroll.widget.TouchCallbackLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with a header above a pager; dragging the body collapses the header. Invariant: header
 * translation stays within -headerHeight to 0, and the pager sits headerHeight below the header.
 * Hook names: onRetry (retry view), onInitData (data setup), onViewsReady (last step of onCreate).
 */
@ViewId(value = R.layout.team_layout)
public abstract class ScrollBodyPinHeaderActivity extends SwipeBackActivity implements View.OnClickListener,
        ScrollableFragmentListener, ViewPagerHeaderHelper.OnViewPagerTouchListener,
        TouchCallbackLayout.TouchEventListener {

    /**
     * Multiplies the velocity-based settle time, so higher values make the snap slower.
     */
    private static final float SPEED_FACTOR = 1.5f;
    /**
     * Upper bound in milliseconds for the settle animation, and the duration used when the release
     * has no velocity.
     */
    private static final long ANIMATION_DURATION = 300;

    @ViewId(value = R.id.title_bar)
    protected BaseTopView titleBar;
    @ViewId(value = R.id.header)
    protected LinearLayout header;
    @ViewId(value = R.id.viewpager)
    protected ViewPager viewPager;
    @ViewId(value = R.id.layout)
    protected TouchCallbackLayout touchLayout;

    /**
     * Read when the next image is tapped; subclasses set them, and shareDescription is also passed
     * for the last two share arguments.
     */
    protected String shareUrl;
    protected String shareTitle;
    protected String shareDescription;
    protected String shareImageUrl;

    private ViewPagerHeaderHelper headerHelper;
    /**
     * Set once from getHeaderHeight in initViews, and every header and pager translation is
     * measured against it.
     */
    private int headerHeight;
    private int touchSlop;

    protected View contentView;

    protected LoadingHelper loadingHelper;
    /**
     * Keyed by the page position each fragment reports on attach; an entry is removed on detach.
     */
    private SparseArray<ScrollableListener> scrollableListeners;
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Tab strip height, added to the header height for the helper's intercept check.
     */
    private int tabsHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes first because every later init step reads the @ViewId fields.
        ViewInjector.injectLayoutSuper(this, this, true);

        // Order matters: initViews reads header and calls createHeaderView before getHeaderHeight,
        // and initViewPager then uses headerHeight for the pager's starting offset.
        initLoadingView();
        initViews();
        initTitleBar();
        initData();
        initViewPager();
        onViewsReady();
    }

    protected abstract void onRetry();

    private void initLoadingView() {
        // Built only once, with the retry click routed to the subclass onRetry.
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScrollBodyPinHeaderActivity.this.onRetry();
                }
            });
            loadingHelper.onCreateView(LayoutInflater.from(this), touchLayout);
        }
    }

    private void initViews() {
        scrollableListeners = new SparseArray<>();
        headerHelper = new ViewPagerHeaderHelper(this, this);

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        tabsHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);

        TouchCallbackLayout layout = (TouchCallbackLayout) findViewById(R.id.layout);
        layout.setTouchEventListener(this);
        contentView = createHeaderView();

        headerHeight = getHeaderHeight();
        // Inserted at index 0, so the header content comes before any children the layout already
        // declares.
        header.addView(contentView, 0);
    }

    protected void initTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        // Back closes the activity through the bar's default listener, and the next image shares
        // using whatever share field values are current at click time.
        titleBar.setTitleText(getTitleText())
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(titleBar.getDefaultListener())
                .setNextImageVisibility(View.VISIBLE)
                .setNextImageClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ShareHelper.getInstance(ScrollBodyPinHeaderActivity.this).resetSharing();
                        ShareHelper.getInstance(ScrollBodyPinHeaderActivity.this).
                                shareContent(shareUrl, shareTitle, shareDescription, shareImageUrl,
                                        shareDescription, shareDescription);
                    }
                });
    }

    protected abstract String getTitleText();

    protected void initData() {
        onInitData();
        // Pages are reported 1-based: the first page is announced as 1 here, and onPageSelected
        // adds 1 to the pager's 0-based index.
        onPageChanged(1);
    }

    protected abstract void onInitData();

    private void initViewPager() {
        List<BaseFragment> fragments = new ArrayList<>();
        loadFragments(fragments);
        // Raises the offscreen limit to the page count, so the pager keeps every page alive rather
        // than only its neighbours.
        viewPager.setOffscreenPageLimit(fragments.size());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), null, fragments);
        viewPager.setAdapter(adapter);
        // Starts the pager just below the expanded header, matching a header translation of 0.
        viewPager.setTranslationY(headerHeight);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    protected abstract void onPageChanged(int position);

    protected abstract void loadFragments(List<BaseFragment> fragments);

    protected abstract View createHeaderView();

    protected abstract int getHeaderHeight();

    protected abstract void onViewsReady();

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Returns false when no listener was found for the current page.
        ScrollableListener currentScrollableContainer = scrollableListeners.valueAt(viewPager.getCurrentItem());
        if (currentScrollableContainer == null) {
            return false;
        }
        currentScrollableContainer.isViewBeingDragged(event);
        return scrollableListeners.valueAt(viewPager.getCurrentItem()).isViewBeingDragged(event);
    }

    @Override
    public void onMoveStarted(float y) {

    }

    @Override
    public void onMove(float deltaX, float deltaY) {
        // Applies the drag delta to the header. Example with headerHeight 300: a header at -100
        // and deltaY -50 moves the header to -150 and the pager to 150. A deltaY of -250 would
        // pass -300, so the header collapses at once instead.
        float currentTranslation = header.getTranslationY() + deltaY;
        if (currentTranslation >= 0) {
            expandHeader(0);
        } else if (currentTranslation <= -headerHeight) {
            collapseHeader(0);
        } else {
            // Zero-duration animations move both views immediately, keeping the pager headerHeight
            // below the header's offset.
            ViewCompat.animate(header)
                    .translationY(currentTranslation)
                    .setDuration(0)
                    .start();

            ViewCompat.animate(viewPager)
                    .translationY(currentTranslation + headerHeight)
                    .setDuration(0)
                    .start();
        }
    }

    private void expandHeader(long duration) {
        ViewCompat.animate(header)
                .translationY(0)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();

        ViewCompat.animate(viewPager)
                .translationY(headerHeight)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();
        // Keeps the helper's expanded flag in step with the view state; collapseHeader sets it to
        // false.
        headerHelper.setHeaderExpand(true);
    }

    private void collapseHeader(long duration) {
        ViewCompat.animate(header)
                .translationY(-headerHeight)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();

        ViewCompat.animate(viewPager)
                .translationY(0)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();
        headerHelper.setHeaderExpand(false);
    }

    @Override
    public void onMoveEnded(boolean hasVelocity, float yVelocity) {
        // Nothing to settle when the header already rests fully open or fully closed.
        float currentTranslation = header.getTranslationY();
        boolean temp = currentTranslation == 0 || currentTranslation == -headerHeight;
        if (temp) return;

        // Initial minus last Y below -touchSlop means the finger moved down, so the header opens;
        // above touchSlop means it moved up, so it closes. Example: initial 500, last 540 and slop
        // 16 give -40, which expands.
        if ((headerHelper.getInitialMotionY() - headerHelper.getLastMotionY() < -touchSlop)) {
            expandHeader(computeDuration(true, currentTranslation, hasVelocity, yVelocity));
        } else if (headerHelper.getInitialMotionY() - headerHelper.getLastMotionY() > touchSlop) {
            collapseHeader(computeDuration(false, currentTranslation, hasVelocity, yVelocity));
        } else {
            // A drag within the slop falls back to position: with headerHeight 300, a header at
            // -120 is above -150 and expands, while one at -200 collapses.
            if (currentTranslation > -headerHeight / 2f) {
                expandHeader(computeDuration(true, currentTranslation, hasVelocity, yVelocity));
            } else {
                collapseHeader(computeDuration(false, currentTranslation, hasVelocity, yVelocity));
            }
        }
    }

    private long computeDuration(boolean toExpand, float currentTranslation, boolean hasVelocity, float yVelocity) {
        long duration = ANIMATION_DURATION;
        if (hasVelocity) {
            // Distance left to travel: headerHeight minus the current offset when expanding, or
            // the absolute current offset when collapsing.
            float distance = toExpand ? Math.abs(headerHeight) - Math.abs(currentTranslation) : Math.abs(currentTranslation);
            // The speed is divided by 1000, so a velocity of 2000 becomes 2 per millisecond.
            // Example: expanding from -200 with headerHeight 300 gives 100 / 2 * 1.5 = 75 ms. With
            // a nonzero distance, a zero velocity yields an infinite quotient, which the long cast
            // and the cap turn into 300 ms.
            duration = (long) (distance / (Math.abs(yVelocity) / 1000f) * SPEED_FACTOR);
            duration = duration > ANIMATION_DURATION ? ANIMATION_DURATION : duration;
        }
        return duration;
    }

    @Override
    public boolean onLayoutInterceptTouchEvent(MotionEvent event) {
        // Passes the header height plus the tab strip height to the helper's intercept check.
        return headerHelper.onLayoutInterceptTouchEvent(event, tabsHeight + headerHeight);
    }

    @Override
    public boolean onLayoutTouchEvent(MotionEvent event) {
        return headerHelper.onLayoutTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);

    @Override
    public void onFragmentAttached(ScrollableListener scrollableListener, int position) {
        // Replaces any listener already stored for that position.
        scrollableListeners.put(position, scrollableListener);
    }

    @Override
    public void onFragmentDetached(ScrollableListener scrollableListener, int position) {
        scrollableListeners.remove(position);
    }
}
