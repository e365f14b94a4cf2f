package com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools;

import android.view.MotionEvent;

/**
 * A pager page with a scrolling view under the collapsing header.
 */
public interface ScrollableListener {

    /**
     * True while the page's own view can still scroll back up, so a downward drag is the page's
     * and not the header's.
     */
    boolean isViewBeingDragged(MotionEvent event);
}
