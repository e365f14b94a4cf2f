/*
 * Holds one list row, made of a content view and a menu view side by side, and moves both by a
 * single offset. The list passes touches to onSwipe, which follows the finger and, on release,
 * animates to open or closed. Two Scrollers drive that animation through computeScroll, and every
 * offset change goes through setOffset, which clamps the value and lays the row out again. The
 * menu view gets a back-reference so that a tap on it can close the row.
 */
package com.tortatix.dota2app.common.widget.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row: the content view with its menu just past its right edge. Swiping left pushes the
 * content out by up to the menu's width; a release past half the width opens the menu, else it
 * closes.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 300;

    private View mContentView;
    private SwipeMenuView mMenuView;
    private Scroller mOpenScroller;
    private Scroller mCloseScroller;
    /**
     * The scroller that is animating, or null when none is; clearing it is how a new touch or
     * closeMenu stops an animation.
     */
    private Scroller mScroller;
    private int position;
    private boolean swipEnable = true;
    /** How far the content is pushed left: 0 closed, the menu width open. */
    private int offset;
    private float downX;
    /**
     * The offset when the finger went down, so a drag on an open row continues from open.
     */
    private int downOffset;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator,
            Interpolator openInterpolator) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mMenuView.setLayout(this);
        mCloseScroller = closeInterpolator != null ? new Scroller(getContext(), closeInterpolator)
                : new Scroller(getContext());
        mOpenScroller = openInterpolator != null ? new Scroller(getContext(), openInterpolator)
                : new Scroller(getContext());
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        // The content keeps its own declared height, or wraps its content when it had no layout
        // params.
        int contentHeight = contentParams != null ? contentParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();
        // Example: width 400, a 160-pixel menu and offset 160 (fully open) put the content at -160
        // to 240 and the menu at 240 to 400. When closed, the menu sits just past the right edge.
        mContentView.layout(-offset, 0, width - offset, mContentView.getMeasuredHeight());
        mMenuView.layout(width - offset, 0, width - offset + mMenuView.getMeasuredWidth(), height);
    }

    /**
     * Follows one touch sequence handed on by the list.
     */
    public void onSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller = null;
                downX = event.getX();
                downOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                // downX - x is positive for a leftward drag, so moving left opens the row.
                // Example: from open at 160, a drag 50 pixels right gives 110.
                setOffset(downOffset + (int) (downX - event.getX()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 160-pixel menu, a release above 80 opens the row fully, and 80 or less
                // closes it.
                if (offset > mMenuView.getMeasuredWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
    }

    private void setOffset(int newOffset) {
        // Keeps 0 <= offset <= menu width. Before the menu is measured its width is 0, so every
        // offset becomes 0.
        offset = Math.max(0, Math.min(newOffset, mMenuView.getMeasuredWidth()));
        requestLayout();
    }

    public void smoothOpenMenu() {
        animateTo(mOpenScroller, mMenuView.getMeasuredWidth());
    }

    public void smoothCloseMenu() {
        animateTo(mCloseScroller, 0);
    }

    private void animateTo(Scroller scroller, int target) {
        mScroller = scroller;
        // Only x is animated, starting from the current offset, so an animation that begins after
        // a drag starts where the row is.
        scroller.startScroll(offset, 0, target - offset, 0, ANIMATION_DURATION);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller != null && mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            postInvalidate();
        }
    }

    /**
     * Closes at once, for a row the list reuses.
     */
    public void closeMenu() {
        mScroller = null;
        setOffset(0);
    }

    public boolean isOpen() {
        return offset > 0;
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenuView getMenuView() {
        return mMenuView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        mMenuView.setPosition(position);
    }

    public boolean isSwipEnable() {
        return swipEnable;
    }

    public void setSwipEnable(boolean swipEnable) {
        this.swipEnable = swipEnable;
    }
}
