/*
 * A paging container: the adapter's views become pages laid side by side, each the size of this
 * view, and the view scrolls by whole widths. A touch drags the scroll offset directly. On
 * release, the fling direction or the nearer page decides where snapToPage animates through the
 * Scroller, which computeScroll advances each frame. A self-reposting runnable turns pages while
 * auto scroll is on; a touch stops it and the release restarts it. Any adapter change rebuilds
 * every page and returns to the first.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Banner: one adapter view per page, each as large as this view, side by side. A horizontal drag
 * or fling turns the page; autoScrollNext turns to the next page (after the last, the first)
 * every setAutoScrollNext milliseconds until stopScrollNext. Every page change is reported to
 * the NotifyCallBack.
 */
public class HorViewGroup extends ViewGroup {

    public interface NotifyCallBack {
        void onSelectedItem(int index);
    }

    private static final int SNAP_DURATION = 400;

    private ListAdapter adapter;
    private NotifyCallBack notifyCallBack;
    private Scroller scroller;
    /**
     * The page shown or being snapped to. It is set when a snap starts, not when the animation
     * ends.
     */
    private int currentIndex;
    private long autoScrollInterval;
    /**
     * Whether auto scroll was requested, so a touch release knows to restart the timer.
     */
    private boolean autoScroll;

    private int touchSlop;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Becomes true once a move counts as a horizontal drag; from then on this view takes the touch
     * stream.
     */
    private boolean dragging;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getChildCount();
            // With one page or none, nothing turns. Otherwise it wraps: with 3 pages, index 2 goes
            // to 0.
            if (count > 1) {
                snapToPage((currentIndex + 1) % count);
            }
            // Reposts itself until stopScrollNext, a touch or detaching removes it.
            postDelayed(this, autoScrollInterval);
        }
    };

    public HorViewGroup(Context context) {
        super(context);
        init();
    }

    public HorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        populate();
    }

    /**
     * One page per adapter item, starting again at the first.
     */
    private void populate() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        // Stops any snap in progress and jumps to page 0 without telling NotifyCallBack.
        scroller.forceFinished(true);
        currentIndex = 0;
        scrollTo(0, 0);
        requestLayout();
    }

    public void setNotifyCallBack(NotifyCallBack notifyCallBack) {
        this.notifyCallBack = notifyCallBack;
    }

    public void setAutoScrollNext(long interval) {
        autoScrollInterval = interval;
    }

    public void autoScrollNext() {
        autoScroll = true;
        removeCallbacks(autoScrollRunnable);
        // With no interval set, nothing is posted, though autoScroll stays true.
        if (autoScrollInterval > 0) {
            postDelayed(autoScrollRunnable, autoScrollInterval);
        }
    }

    public void stopScrollNext() {
        autoScroll = false;
        removeCallbacks(autoScrollRunnable);
    }

    private void snapToPage(int index) {
        // Clamps to a valid page. With no children, getChildCount() - 1 is -1, so the result is 0.
        index = Math.max(0, Math.min(index, getChildCount() - 1));
        // Animates from the current offset to the page's left edge. For example, at scrollX 1700
        // with width 1080, index 2 scrolls 460 pixels to 2160.
        scroller.startScroll(getScrollX(), 0, index * getWidth() - getScrollX(), 0, SNAP_DURATION);
        invalidate();
        // The callback fires when the snap starts, and only when the page really changes; a fling
        // past the first page reports nothing.
        if (index != currentIndex) {
            currentIndex = index;
            if (notifyCallBack != null) {
                notifyCallBack.onSelectedItem(index);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered sizes are used whatever the spec mode, so under wrap_content this view takes
        // all the space offered. Each page is measured at exactly that size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // When no snap is running, the view re-aligns to the current page, which keeps that page
        // in view after a size change.
        if (scroller.isFinished()) {
            scrollTo(currentIndex * width, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point on every down and clears any old drag. Children keep
                // getting events until the move turns horizontal.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                break;
        }
        // Returning true takes the gesture from the child, which then gets a cancel, and sends the
        // following events to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // No page turns on its own while a finger is down.
                removeCallbacks(autoScrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(ev);
                }
                if (dragging) {
                    int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                    // A finger moving left lowers x and raises scrollX, which reveals the next
                    // page. Using lastX makes each move relative to the previous one.
                    int newScroll = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(newScroll, maxScroll)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && getWidth() > 0) {
                    // Velocity is in pixels per second. A positive value means the finger moved
                    // right, toward the previous page.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    if (velocity > minFlingVelocity) {
                        snapToPage(currentIndex - 1);
                    } else if (velocity < -minFlingVelocity) {
                        snapToPage(currentIndex + 1);
                    } else {
                        // With no fling, the page whose half holds the offset wins. For example,
                        // scrollX 1700 with width 1080 gives (1700 + 540) / 1080 = 2.
                        snapToPage((getScrollX() + getWidth() / 2) / getWidth());
                    }
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                // Restarts the timer with a full interval after every release, whether it was a
                // drag or a tap.
                if (autoScroll) {
                    autoScrollNext();
                }
                break;
        }
        return true;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // The move must exceed the touch slop and be wider than it is tall, so vertical scrolls
        // stay with the parent.
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            removeCallbacks(autoScrollRunnable);
            if (getParent() != null) {
                // Stops parents, such as a vertical list, from taking the gesture in the middle of
                // a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
