/*
 * Extends PinnedSectionListView with an optional SideIndexBar fast scroller that it draws over the
 * list and feeds touches to. The scroller exists only after setFastScrollEnabled(true), and
 * fastScrollShown then gates drawing, touch handling, interception, adapter forwarding and size
 * updates. A touch first reaches onInterceptTouchEvent, which claims it when it lands on the
 * scroller, then onTouchEvent, where the scroller may consume it before a lazily built gesture
 * detector and the list's own handling see it.
 */
package com.tortatix.dota2app.info;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PinnedSectionListView;

public class InfoListView extends PinnedSectionListView {
    private boolean fastScrollEnabled;
    private SideIndexBar fastScroller;
    /**
     * Every draw and touch path checks this flag together with a non-null scroller, not
     * fastScrollEnabled.
     */
    private boolean fastScrollShown;
    private GestureDetector gestureDetector;

    public InfoListView(Context c, AttributeSet attrs) {
        super(c, attrs);
        // Fast scrolling starts off, and fastScrollShown keeps its default false until
        // setFastScrollEnabled(true).
        this.fastScrollEnabled = false;
        this.fastScroller = null;
        this.gestureDetector = null;
    }

    public InfoListView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        this.fastScrollEnabled = false;
        this.fastScroller = null;
        this.gestureDetector = null;
    }

    public boolean isFastScrollEnabled() {
        return this.fastScrollEnabled;
    }

    /**
     * Enabling builds the scroller once and reuses it on later calls. Disabling keeps the
     * instance and hides it.
     */
    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
        if (this.fastScrollEnabled) {
            if (this.fastScroller == null) {
                this.fastScroller = new SideIndexBar(getContext(), this);
            }
            this.fastScrollShown = true;
        } else if (this.fastScroller != null) {
            this.fastScroller.hide();
            this.fastScrollShown = false;
        }
    }

    public void draw(Canvas canvas) {
        // The scroller is drawn after super.draw so it sits above everything the list itself drew.
        super.draw(canvas);
        if (this.fastScroller != null && this.fastScrollShown) {
            this.fastScroller.draw(canvas);
        }
    }

    /**
     * When the scroller returns true from onTouchEvent(ev), the list never receives the event.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.fastScroller != null && this.fastScrollShown && this.fastScroller.onTouchEvent(ev)) {
            return true;
        }
        // Built on the first touch that the scroller does not consume, then kept for later events.
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                // show() is called only while the scroller is shown, and the fling still reaches the
                // default handler.
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (InfoListView.this.fastScroller != null && InfoListView.this.fastScrollShown) {
                        InfoListView.this.fastScroller.show();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        // The detector only observes, its result is ignored, and the event still goes to
        // super.onTouchEvent for normal scrolling.
        this.gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Intercepts only when the scroller is shown and contains(x, y) is true for this point. Touches
     * elsewhere reach the children.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.fastScroller == null || !this.fastScrollShown || !this.fastScroller.contains(ev.getX(), ev.getY())) {
            return super.onInterceptTouchEvent(ev);
        }
        // Claiming the event sends the rest of the gesture to this view's onTouchEvent, where the
        // scroller sees it first.
        return true;
    }

    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only a shown scroller receives the adapter, so setFastScrollEnabled(true) must come
        // before setAdapter for the scroller to get this list's data.
        if (this.fastScroller != null && this.fastScrollShown) {
            this.fastScroller.setAdapter(adapter);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("gq_onSizeChanged", "onSizeChanged:" + w + " " + h + " " + oldw + " " + oldh);
        // As with the adapter, sizes reach the scroller only while it is shown; a change made
        // before enabling is not passed on.
        if (this.fastScroller != null && this.fastScrollShown) {
            this.fastScroller.setSize(w, h, oldw, oldh);
        }
    }
}
