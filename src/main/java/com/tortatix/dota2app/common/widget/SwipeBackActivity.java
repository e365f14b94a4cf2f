/*
 * Adds a swipe-to-close gesture to each screen by watching touches in dispatchTouchEvent before
 * its views see them. A touch counts only if it goes down near the left edge. Once it moves right
 * far enough it becomes a swipe: the views get a cancel, and the content view follows the finger
 * until the release decides between finish() and snapping back.
 */
package com.tortatix.dota2app.common.widget;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * FragmentActivity that finishes when its screen is dragged to the right from the left edge past
 * a third of its width; a shorter drag springs back. Screens return true from BanSwipeBack to
 * turn this off.
 */
public class SwipeBackActivity extends FragmentActivity {

    private static final int EDGE_DP = 24;

    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean swiping;

    protected boolean BanSwipeBack() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (BanSwipeBack()) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // The edge zone is 24 dp, so at density 3 a touch must start within 72 pixels of
                // the left side.
                fromEdge = downX < EDGE_DP * getResources().getDisplayMetrics().density;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // The drag must pass the touch slop and be more sideways than vertical, so taps
                // and vertical scrolling are left to the views.
                if (fromEdge && !swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > Math.abs(ev.getRawY() - downY)) {
                    swiping = true;
                    // The views get a cancel so a pressed button or list item does not act on the
                    // later release.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Clamped at 0, so dragging back left past the start point never moves the
                    // screen to the left.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Example: 1080-pixel-wide content closes only when released past 360 pixels.
                    if (content.getTranslationX() > content.getWidth() / 3f) {
                        finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
