/*
 * Feeds ViewPagerHeaderHelper hand-made touch streams and records, through a Host listener, how
 * far it moved the header and whether the move ended. The helper first sees events through
 * onLayoutInterceptTouchEvent. Only after that returns true do the later events go to
 * onLayoutTouchEvent, as a layout would pass them on.
 */
package com.tortatix.dota2app.common.widget.viewpagerheadScroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.tortatix.dota2app.common.widget.viewpagerheadScroll.tools.ViewPagerHeaderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerHeaderHelperTest {

    /**
     * isViewBeingDragged answers with pageCanScrollUp, so the test can switch whether the page
     * still has content above it.
     */
    private static class Host implements ViewPagerHeaderHelper.OnViewPagerTouchListener {
        boolean pageCanScrollUp;
        float moved;
        boolean ended;

        @Override
        public boolean isViewBeingDragged(MotionEvent event) {
            return pageCanScrollUp;
        }

        @Override
        public void onMoveStarted(float y) {
        }

        @Override
        public void onMove(float deltaX, float deltaY) {
            // Sums deltaY so that each drag's total header movement can be checked.
            moved += deltaY;
        }

        @Override
        public void onMoveEnded(boolean hasVelocity, float yVelocity) {
            ended = true;
        }
    }

    /** Drags from y=300 to toY below a 100 px header; returns whether the header took it. */
    private static boolean drag(ViewPagerHeaderHelper helper, float toY) {
        helper.onLayoutInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0), 100);
        // The intercepted move is halfway, so for toY=200 it lands at 250 and only the last 50 px
        // reach onMove.
        boolean taken = helper.onLayoutInterceptTouchEvent(
                MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, (300 + toY) / 2, 0), 100);
        if (taken) {
            helper.onLayoutTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 50, toY, 0));
            helper.onLayoutTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 50, toY, 0));
        } else {
            helper.onLayoutInterceptTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 50, toY, 0), 100);
        }
        return taken;
    }

    /**
     * An upward drag collapses an expanded header; once collapsed, a downward drag belongs to
     * the page while it can still scroll up, and to the header when the page is at its top.
     */
    @Test
    public void headerTakesOnlyTheDragsItCanFollow() {
        Host host = new Host();
        ViewPagerHeaderHelper helper = new ViewPagerHeaderHelper(RuntimeEnvironment.getApplication(), host);

        assertTrue(drag(helper, 200));
        // Going from 250 to 200 gives -50: the 50 px spent before interception are not reported.
        assertEquals(-50, host.moved, 0.5f);
        assertTrue(host.ended);
        assertEquals(200, helper.getLastMotionY(), 0.5f);

        // Marks the header collapsed, the state in which the downward drags are checked.
        helper.setHeaderExpand(false);
        host.pageCanScrollUp = true;
        host.moved = 0;
        assertFalse(drag(helper, 400));
        assertEquals(0, host.moved, 0.5f);

        host.pageCanScrollUp = false;
        assertTrue(drag(helper, 400));
        // With the page at its top, the drag from 350 to 400 moves the header by +50.
        assertEquals(50, host.moved, 0.5f);
    }
}
