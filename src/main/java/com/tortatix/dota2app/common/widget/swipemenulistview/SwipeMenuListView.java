/*
 * Routes touches between list scrolling and sideways row swipes, and drives paging.
 * dispatchTouchEvent sorts each touch sequence by its first clear direction and hands horizontal
 * ones to the SwipeMenuLayout row under the finger. setAdapter wraps the caller's adapter so every
 * row gets a menu from the current creator and reports clicks to the current listener. A scroll
 * listener calls the load listener when scrolling stops at the last row, and the loading and
 * loadFinished flags keep it from calling again until the caller reports back.
 */
package com.tortatix.dota2app.common.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows open a menu when swiped left. setAdapter wraps the adapter in a
 * SwipeMenuAdapter whose rows get their menu from the creator set with setMenuCreator. Scrolling
 * to the last row asks the load listener for more, until onLoadFinish.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * The state of one touch sequence: not yet decided, swiping a row, or scrolling the list.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private int touchSlop;
    private float downX;
    private float downY;
    private int touchState;
    /**
     * The row under the last ACTION_DOWN, or null when that point held no swipeable row.
     */
    private SwipeMenuLayout touchView;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SwipeMenuAdapter swipeAdapter;
    private boolean canResetText;
    private Interpolator closeInterpolator = new DecelerateInterpolator();
    private Interpolator openInterpolator = new DecelerateInterpolator();

    private OnLoadListener onLoadListener;
    /**
     * Set when onLoad is called and cleared by onLoadComplete or onRefreshComplete; while it is
     * set, no further load is requested.
     */
    private boolean loading;
    private boolean loadFinished;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops, the list is not empty and its last item is
                // visible.
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                        && getLastVisiblePosition() >= getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    private void loadMore() {
        if (onLoadListener != null && !loading && !loadFinished) {
            loading = true;
            onLoadListener.onLoad();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        swipeAdapter = new SwipeMenuAdapter(getContext(), adapter, canResetText) {
            @Override
            public void createMenu(SwipeMenu menu) {
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }
        };
        // The current listener is passed on now, and setOnMenuItemClickListener passes later ones
        // to this adapter as well.
        swipeAdapter.setOnSwipeItemClickListener(onMenuItemClickListener);
        super.setAdapter(swipeAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
        if (swipeAdapter != null) {
            swipeAdapter.setOnSwipeItemClickListener(listener);
        }
    }

    /**
     * Takes effect for the adapter set after it.
     */
    public void setCanResetText(boolean canResetText) {
        this.canResetText = canResetText;
    }

    public void setonLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void onLoadComplete() {
        loading = false;
    }

    /**
     * The list was loaded afresh: paging starts over, so the load listener may be called again.
     */
    public void onRefreshComplete() {
        loading = false;
        loadFinished = false;
    }

    /**
     * No more pages: the load listener is not called again.
     */
    public void onLoadFinish() {
        loadFinished = true;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    /**
     * A horizontal drag past the touch slop on a swipeable row goes to that row (the list gets a
     * cancel); a vertical one scrolls the list. Touching another row closes an open one.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_STATE_NONE;
                // pointToPosition gives -1 when the point is on no row, and getChildAt returns
                // null for the resulting out-of-range index, so touchView becomes null. A row that
                // is not a SwipeMenuLayout also leaves it null.
                int position = pointToPosition((int) downX, (int) downY);
                View row = getChildAt(position - getFirstVisiblePosition());
                // An open row closes when a new touch lands anywhere else, including on no row at
                // all.
                if (touchView != null && touchView != row && touchView.isOpen()) {
                    touchView.smoothCloseMenu();
                }
                touchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
                if (touchView != null) {
                    // The row gets the down event too, so it records its start point and stops any
                    // running animation.
                    touchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (touchState == TOUCH_STATE_NONE) {
                    // Example with a slop of 16: a move of 20 right and 5 down goes to the row,
                    // while 5 right and 20 down scrolls the list. Once decided, the state holds
                    // until the next ACTION_DOWN.
                    if (dx > touchSlop && dx > dy && touchView != null && touchView.isSwipEnable()) {
                        touchState = TOUCH_STATE_X;
                        // The list itself gets a cancel, so it drops its pressed item and any
                        // scroll it had begun.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (dy > touchSlop) {
                        touchState = TOUCH_STATE_Y;
                    }
                }
                if (touchState == TOUCH_STATE_X) {
                    touchView.onSwipe(ev);
                    // Returning true without calling super keeps this move from the list and its
                    // children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_X) {
                    touchView.onSwipe(ev);
                    touchState = TOUCH_STATE_NONE;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
