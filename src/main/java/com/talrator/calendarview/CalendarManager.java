/*
 * Keeps the month shown by a calendar view, handles its touches and records the title and day grid
 * into Pictures that the view replays. setWidth has to run first: it builds the renderers, sets
 * initialized and replays any date and marks stored by setDate and setMarkProvider. A tap on a
 * title arrow or a released swipe changes the month. Swipes settle through scrollerMain, which
 * updateScroll advances each frame before it switches the month when the scroll stops. Each month
 * change copies the old pictures into snapshots and starts linear scrollers whose X and Y give the
 * new and old alpha of a cross-fade.
 */
package com.talrator.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.talrator.calendarview.model.CalendarDay;
import com.talrator.calendarview.model.DateRangeList;
import com.talrator.calendarview.sprite.DaySprite;
import com.talrator.calendarview.sprite.MonthData;
import com.talrator.calendarview.sprite.TitleSprite;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日历管理器
 */
public class CalendarManager {

    private static final int SCROLL_DURATION = 400;
    /**
     * Doubles as the fade length in milliseconds and as the fling threshold in pixels per second
     * in handleFling.
     */
    private static final int FAST_SCROLL_DURATION = 200;
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 0;

    public interface OnDateSelectListener {
        void onDateSelected(long timeInMillis, boolean isHasData);
    }

    /**
     * Where the settling swipe ends: PREV and NEXT switch month when the scroll finishes, while
     * CURR springs back without a change.
     */
    private enum Direction {
        PREV, CURR, NEXT
    }
    /**
     * Title arrow the press began on; the release must land on the same arrow to navigate.
     */
    private enum DragSide {
        LEFT, RIGHT, NONE
    }

    private int width;
    /**
     * Horizontal shift of the day grid in pixels; a positive value slides it right and reveals the
     * previous month's page, recorded at -width.
     */
    private int scrollOffset;

    private int touchDownX;
    private int touchDownY;
    /**
     * True from ACTION_DOWN until the finger moves past touchSlop. While it is true the gesture
     * counts as a tap; once false, the grid follows the finger.
     */
    private boolean isDragging;
    /**
     * Cleared by a press that arrives during the settle animation, so the rest of that gesture is
     * ignored until UP or CANCEL sets it back.
     */
    private boolean canTouch;
    private DragSide dragSide;

    private AtomicBoolean initialized;

    private Context context;
    private Calendar calendar;

    private OnInvalidateListener invalidateListener;
    private OnDateSelectListener onDateSelectListener;

    private TitleSprite titleRenderer;

    private DaySprite weekRenderer;
    private MonthData contentRenderer;

    private Scroller scrollerMain;
    private VelocityTracker velocityTracker;
    private int touchSlop;

    private Date selectedDate;
    private DateRangeList markProvider;

    private Picture contentPicture;
    private Picture contentSnapshot;

    private Picture titlePicture;
    private Picture titleSnapshot;

    private Scroller scrollerPrev;
    private Scroller scrollerNext;
    /**
     * The X of the title fade scroller gives prevAlpha, the new title's alpha, and its Y gives
     * prevOffsetY, which the view uses as the alpha of the old snapshot; the next pair does the
     * same for the grid.
     */
    private int prevAlpha;
    private int prevOffsetY;
    private int nextAlpha;
    private int nextOffsetY;

    /**
     * True while scrollerMain settles a swipe; month changes and new gestures are refused until
     * updateScroll clears it.
     */
    private boolean isAnimating;
    private boolean isPrevAnimating;
    private boolean isNextAnimating;
    private Direction direction;

    interface OnInvalidateListener {
        void onInvalidate();
    }


    CalendarManager(Context context, OnInvalidateListener invalidateListener) {
        dragSide = DragSide.NONE;
        canTouch = true;
        initialized = new AtomicBoolean(false);
        nextAlpha = MAX_ALPHA;
        nextOffsetY = MIN_ALPHA;
        prevAlpha = MAX_ALPHA;
        prevOffsetY = MIN_ALPHA;

        this.context = context;
        this.calendar = Calendar.getInstance();
        this.invalidateListener = invalidateListener;
        scrollerMain = new Scroller(context);
        scrollerNext = new Scroller(context, new LinearInterpolator());
        scrollerPrev = new Scroller(context, new LinearInterpolator());
        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        contentPicture = new Picture();
        contentSnapshot = new Picture();
        titleSnapshot = new Picture();
    }

    void setWidth(int width) {
        this.width = width;

        // TitleSprite is built first because MonthData takes its height. setDate and
        // setMarkProvider run after initialized is set; otherwise they would only store their
        // arguments.
        titleRenderer = new TitleSprite(context, this.width);
        contentRenderer = new MonthData(context, this.width, titleRenderer.getHeight());
        weekRenderer = new DaySprite(context, this.width);
        initialized.set(true);
        setDate(selectedDate != null ? selectedDate : new Date());
        if (markProvider != null) {
            // The stored list is passed back as the same reference, so the copy is skipped and the
            // list is only pushed to the renderer.
            setMarkProvider(markProvider);
        }
    }

    private void render(boolean drawContent, boolean callback) {
        titleRenderer.setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        titlePicture = titleRenderer.getPicture();

        // A full reload happens only when asked; after a day tap or a month shift the renderer's
        // data is already current.
        if (drawContent) contentRenderer.loadMonth(calendar);

        // draw days
        Canvas recodingCanvas = contentPicture.beginRecording(width, titleRenderer.getHeight() + weekRenderer.getPictureHeight());
        weekRenderer.drawDays(contentRenderer.getCurrentDays(), 0);
        recodingCanvas.drawPicture(weekRenderer.getPicture());
        weekRenderer.drawDays(contentRenderer.getPrevDays(), -width);
        recodingCanvas.drawPicture(weekRenderer.getPicture());
        weekRenderer.drawDays(contentRenderer.getNextDays(), width);
        recodingCanvas.drawPicture(weekRenderer.getPicture());
        contentPicture.endRecording();

        if (callback && invalidateListener != null) {
            invalidateListener.onInvalidate();
        }
    }

    /**
     * Called from the view's computeScroll on every draw. Each running scroller sets its values
     * and asks for another redraw, which keeps frames coming until all of them stop.
     */
    void updateScroll() {
        boolean needInvalidate = false;
        if (scrollerPrev.computeScrollOffset()) {
            prevAlpha = scrollerPrev.getCurrX();
            prevOffsetY = scrollerPrev.getCurrY();
            if (invalidateListener != null) invalidateListener.onInvalidate();
        } else if (isPrevAnimating) {
            isPrevAnimating = false;
            prevAlpha = MAX_ALPHA;
            prevOffsetY = MIN_ALPHA;
        }

        if (scrollerNext.computeScrollOffset()) {
            nextAlpha = scrollerNext.getCurrX();
            nextOffsetY = scrollerNext.getCurrY();
            if (invalidateListener != null) invalidateListener.onInvalidate();
        } else if (isNextAnimating) {
            isNextAnimating = false;
            nextAlpha = MAX_ALPHA;
            nextOffsetY = MIN_ALPHA;
        }

        if (scrollerMain.computeScrollOffset()) {
            scrollOffset = scrollerMain.getCurrX();
            needInvalidate = true;
        } else if (isAnimating) {
            // isAnimating is cleared before goPrev or goNext because both refuse while it is set.
            // With width 1080 and a slow release at offset 600, the scroll runs from 600 to 1080;
            // then offset 0 and goPrev(false) make the previous month the page at x 0. With anim
            // false only the title fades, since the slide already brought the new grid in.
            isAnimating = false;
            scrollOffset = 0;
            switch (direction) {
                case PREV:
                    goPrev(false);
                    break;
                case NEXT:
                    goNext(false);
                    break;
            }
        }

        if (needInvalidate && invalidateListener != null) {
            invalidateListener.onInvalidate();
        }
    }

    void onTouchEvent(MotionEvent event) {
        // Every event is fed in, so handleFling reads the velocity of the whole gesture.
        velocityTracker.addMovement(event);

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isAnimating) {
                    canTouch = false;
                    break;
                }
                isDragging = true;
                touchDownX = x;
                touchDownY = y;
                if (titleRenderer.isInLeftButton(x, y)) {
                    dragSide = DragSide.LEFT;
                } else if (titleRenderer.isInRightButton(x, y)) {
                    dragSide = DragSide.RIGHT;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    break;
                }
                if (touchDownY < titleRenderer.getHeight()) {
                    break;
                }
                scrollOffset = x - touchDownX;
                // Once past the slop, the start point moves to the current x so the grid starts
                // from 0 instead of jumping by the slop. With slop 24, a press at 100 and a move
                // to 130 give offset 0, and a move to 150 then gives 20.
                if (isDragging && Math.abs(scrollOffset) > touchSlop) {
                    isDragging = false;
                    touchDownX = x;
                }

                if (!isDragging && invalidateListener != null) {
                    scrollOffset = x - touchDownX;
                    invalidateListener.onInvalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    canTouch = true;
                    break;
                }
                if (touchDownY < titleRenderer.getHeight()) {
                    if (dragSide == DragSide.LEFT && titleRenderer.isInLeftButton(x, y)) {
                        goPrev(true);
                    } else if (dragSide == DragSide.RIGHT && titleRenderer.isInRightButton(x, y)) {
                        goNext(true);
                    }
                } else {
                    // Still a tap: the day under the finger is selected and re-recorded without
                    // reloading the month, then reported to the listener.
                    if (isDragging) {
                        scrollOffset = 0;
                        CalendarDay day = contentRenderer.selectDayAt(x, y);
                        render(false, true);
                        if (day != null && onDateSelectListener != null)
                            onDateSelectListener.onDateSelected(day.getTimeMillis(), day.isMarked());
                    } else {
                        handleFling(x);
                    }
                }
                dragSide = DragSide.NONE;
                break;

            case MotionEvent.ACTION_CANCEL:
                if (!canTouch) {
                    canTouch = true;
                    break;
                }
                if (!isDragging) {
                    handleFling(x);
                }
                dragSide = DragSide.NONE;
                break;
        }
    }

    private boolean goPrev(boolean anim) {
        if (!initialized.get() || isAnimating) return false;

        snapshotTitle();
        // Only arrow taps snapshot the grid for a cross-fade; after a swipe the new page is
        // already in place. The title snapshot is always taken before the calendar changes.
        if (anim) snapshotContent();
        calendar.add(Calendar.MONTH, -1);
        contentRenderer.shiftToPrevMonth(calendar);
        render(false, false);
        startPrevAnimation();
        if (anim) startNextAnimation();
        return true;
    }

    private boolean goNext(boolean anim) {
        if (!initialized.get() || isAnimating) return false;

        snapshotTitle();
        if (anim) snapshotContent();
        calendar.add(Calendar.MONTH, 1);
        contentRenderer.shiftToNextMonth(calendar);
        render(false, false);
        startPrevAnimation();
        if (anim) startNextAnimation();
        return true;
    }

    /**
     * Returns to the date last passed to setDate, not to the day tapped in the grid, and reloads
     * the month with both fades.
     */
    public boolean goToday() {
        if (!initialized.get() || isAnimating) return false;

        snapshotTitle();
        snapshotContent();
        calendar.setTime(selectedDate);
        render(true, false);
        startPrevAnimation();
        startNextAnimation();
        return true;
    }

    private void handleFling(int x) {
        int distance = 0;

        // abortAnimation puts the grid fade scroller at its end values, and the next updateScroll
        // then resets the fade, so no old snapshot stays half visible during the swipe.
        if (scrollerNext.computeScrollOffset()) {
            scrollerNext.abortAnimation();
        }
        scrollOffset = x - touchDownX;
        // Velocity is in pixels per second. A flick faster than 200 px/s picks the direction
        // regardless of distance; otherwise half the width decides. With width 1080 and offset
        // -600, -600 < -540 picks NEXT with distance -480, so the scroll ends at -1080.
        velocityTracker.computeCurrentVelocity(1000);
        if (velocityTracker.getXVelocity() > FAST_SCROLL_DURATION) {
            distance = width - scrollOffset;
            direction = Direction.PREV;
        } else if (velocityTracker.getXVelocity() < -FAST_SCROLL_DURATION) {
            direction = Direction.NEXT;
            distance = -(width + scrollOffset);
        } else {
            if (scrollOffset >= width / 2) {
                direction = Direction.PREV;
                distance = width - scrollOffset;
            } else if (scrollOffset < -width / 2) {
                direction = Direction.NEXT;
                distance = -(width + scrollOffset);
            } else {
                direction = Direction.CURR;
                distance = -scrollOffset;
            }
        }

        isAnimating = true;
        scrollerMain.startScroll(scrollOffset, 0, distance, 0, SCROLL_DURATION);

        velocityTracker.clear();
        if (invalidateListener != null) invalidateListener.onInvalidate();
    }

    private void startPrevAnimation() {
        isPrevAnimating = true;
        prevAlpha = MIN_ALPHA;
        prevOffsetY = MAX_ALPHA;
        // Over 200 ms, linearly, X goes from 0 to 255 for the new title and Y from 255 to 0 for
        // the old snapshot.
        scrollerPrev.startScroll(0, prevOffsetY, MAX_ALPHA, -MAX_ALPHA, FAST_SCROLL_DURATION);
        if (invalidateListener != null) invalidateListener.onInvalidate();
    }

    private void startNextAnimation() {
        isNextAnimating = true;
        scrollerNext.startScroll(0, MAX_ALPHA, MAX_ALPHA, -MAX_ALPHA, FAST_SCROLL_DURATION);
        if (invalidateListener != null) invalidateListener.onInvalidate();
    }

    private void snapshotContent() {
        Canvas canvas = contentSnapshot.beginRecording(contentPicture.getWidth(), contentPicture.getHeight());
        canvas.drawPicture(contentPicture);
        contentSnapshot.endRecording();
    }

    private void snapshotTitle() {
        // Replays the current recording into the snapshot, so the snapshot keeps the old drawing
        // after render records the new month.
        Canvas canvas = titleSnapshot.beginRecording(titlePicture.getWidth(), titlePicture.getHeight());
        canvas.drawPicture(titlePicture);
        titleSnapshot.endRecording();
    }

    /**
     * Before setWidth only the date is stored, and setWidth replays it. The date is also handed to
     * the renderer as today, and it is what goToday returns to.
     */
    public synchronized void setDate(Date date) {
        selectedDate = date;
        if (initialized.get()) {
            calendar.setTime(selectedDate);
            contentRenderer.setToday(date);
            render(true, true);
        }
    }

    public void setDate(Calendar calendar) {
        setDate(calendar.getTime());
    }

    public void setDate(long timeInMillis) {
        setDate(new Date(timeInMillis));
    }

    /**
     * month follows Calendar's zero-based numbering, and the time of day stays at the current
     * clock time.
     */
    public void setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        setDate(calendar.getTime());
    }

    /**
     * Any other list is copied, so the caller's later changes to it do not reach the calendar;
     * null clears the marks.
     */
    public synchronized void setMarkProvider(DateRangeList markProvider) {
        if (this.markProvider == null || this.markProvider != markProvider) {
            this.markProvider = markProvider == null ? null : markProvider.copy();
        }
        if (initialized.get()) {
            contentRenderer.setRanges(this.markProvider);
            render(true, true);
        }
    }

    int getScrollOffset() { return scrollOffset; }

    Picture getTitlePicture() { return titlePicture; }

    Picture getTitleSnapshot() { return titleSnapshot; }

    Picture getContentPicture() { return contentPicture; }

    Picture getContentSnapshot() { return contentSnapshot; }

    int getNextAlpha() { return nextAlpha; }

    int getNextOffsetY() { return nextOffsetY; }

    int getPrevAlpha() { return prevAlpha; }

    int getPrevOffsetY() { return prevOffsetY; }


    public void setOnDateSelectListener(OnDateSelectListener l) {
        this.onDateSelectListener = l;
    }

}
