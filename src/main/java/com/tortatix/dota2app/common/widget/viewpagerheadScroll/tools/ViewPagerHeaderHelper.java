/*
 * Holds the gesture state for a layout with a header above a pager. The layout forwards its
 * intercept and touch events here, and the helper answers whether to take the touch. It reports
 * the drag through OnViewPagerTouchListener as onMoveStarted, then a series of onMove deltas, then
 * onMoveEnded with a fling flag. A VelocityTracker records every event of a sequence and is
 * released when the sequence ends. The caller must keep setHeaderExpand current, because it
 * decides which drag direction the header takes.
 */
package com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Decides which vertical drags over a pager move the header above it, and reports them. An
 * upward drag moves an expanded header; a downward drag moves a collapsed header once the page
 * under the finger is scrolled to its top; a drag that starts on an expanded header is always
 * the header's.
 */
public class ViewPagerHeaderHelper {

    public interface OnViewPagerTouchListener {
        boolean isViewBeingDragged(MotionEvent event);

        void onMoveStarted(float y);

        void onMove(float deltaX, float deltaY);

        void onMoveEnded(boolean hasVelocity, float yVelocity);
    }

    private final OnViewPagerTouchListener listener;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    /**
     * Starts as true, so the header counts as expanded until the caller says otherwise.
     */
    private boolean headerExpand = true;
    private boolean moving;
    private float initialMotionX;
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;

    public ViewPagerHeaderHelper(Context context, OnViewPagerTouchListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * @param headerAreaHeight height of the expanded header with its tabs, from the layout's top
     */
    public boolean onLayoutInterceptTouchEvent(MotionEvent event, int headerAreaHeight) {
        track(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = lastMotionX = event.getX();
                initialMotionY = lastMotionY = event.getY();
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each sequence is decided once; after the drag starts, returning true sends the
                // rest of the sequence to the layout's onTouchEvent.
                if (!moving) {
                    float dy = event.getY() - initialMotionY;
                    float dx = event.getX() - initialMotionX;
                    // Example with a slop of 24: a move of 30 up and 10 across qualifies, while 20
                    // up does not yet.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        // Example: with an expanded header and headerAreaHeight 400, a drag
                        // starting at y 300 belongs to the header in either direction.
                        boolean onHeader = headerExpand && initialMotionY < headerAreaHeight;
                        // dy < 0 means upward. An upward drag goes to an expanded header to
                        // collapse it; a downward drag goes to a collapsed header only when the
                        // page reports it is at its top.
                        boolean headerTakes = dy < 0 ? headerExpand
                                : !headerExpand && !listener.isViewBeingDragged(event);
                        if (onHeader || headerTakes) {
                            startMove(event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endMove();
                break;
        }
        return moving;
    }

    public boolean onLayoutTouchEvent(MotionEvent event) {
        track(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: a drag from here moves the header.
                initialMotionX = lastMotionX = event.getX();
                initialMotionY = lastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moving) {
                    // Only vertical distance counts here, and the first move past the slop starts
                    // the drag.
                    if (Math.abs(event.getY() - initialMotionY) <= touchSlop) {
                        break;
                    }
                    startMove(event);
                }
                // Each delta is measured from the previous event, so the deltas add up to the
                // whole drag since startMove.
                listener.onMove(event.getX() - lastMotionX, event.getY() - lastMotionY);
                lastMotionX = event.getX();
                lastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endMove();
                break;
        }
        return true;
    }

    private void startMove(MotionEvent event) {
        moving = true;
        // The last position is reset to where the drag starts, so the slop distance is not
        // reported as a jump in the first onMove.
        lastMotionX = event.getX();
        lastMotionY = event.getY();
        listener.onMoveStarted(event.getY());
    }

    private void endMove() {
        if (moving) {
            // Velocity is in pixels per second, capped at the maximum fling speed, and counts as a
            // fling only above the minimum.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            float yVelocity = velocityTracker.getYVelocity();
            moving = false;
            listener.onMoveEnded(Math.abs(yVelocity) > minFlingVelocity, yVelocity);
        }
        // Released after every sequence; track obtains a new tracker on the next event.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void track(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public void setHeaderExpand(boolean headerExpand) {
        this.headerExpand = headerExpand;
    }

    public float getInitialMotionY() {
        return initialMotionY;
    }

    public float getLastMotionY() {
        return lastMotionY;
    }
}
