/*
 * Hands both phases of touch handling to one optional listener. While a listener is set, its
 * answers replace FrameLayout's own intercept and touch handling completely. With none set, the
 * layout acts as a plain FrameLayout.
 */
package com.tortatix.dota2app.common.widget.viewpagerheadScroll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that lets its listener intercept and handle touches, so a drag over the pager can
 * move the header above it.
 */
public class TouchCallbackLayout extends FrameLayout {

    /**
     * When the first method returns true, the layout takes the gesture from its children, and
     * Android then sends the rest of that gesture to the second method.
     */
    public interface TouchEventListener {
        boolean onLayoutInterceptTouchEvent(MotionEvent event);

        boolean onLayoutTouchEvent(MotionEvent event);
    }

    private TouchEventListener touchEventListener;

    public TouchCallbackLayout(Context context) {
        super(context);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null brings back the default behaviour from the next event on.
     */
    public void setTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            return touchEventListener.onLayoutInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            return touchEventListener.onLayoutTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
