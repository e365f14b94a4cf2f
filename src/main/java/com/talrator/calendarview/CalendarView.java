/*
 * Draws the calendar held by a CalendarManager and passes touches to it. The first pre-draw pass
 * with a non-zero width hands that width to the manager, which builds its pictures; the height
 * comes from a dimension resource. The manager asks for redraws through onInvalidate. Each draw
 * pass calls computeScroll, which advances the manager's scrollers before onDraw replays the title
 * and grid pictures with their cross-fades and the horizontal swipe offset.
 */
package com.talrator.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

public class CalendarView extends View implements ViewTreeObserver.OnPreDrawListener,
        CalendarManager.OnInvalidateListener {

    private int backgroundColor;

    private int viewWidth;
    private int viewHeight;
    private RectF titleRect;

    private CalendarManager calendarManager;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the whole view in software, so the Picture replays and alpha layers in
            // onDraw run on a software canvas.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        backgroundColor = getResources().getColor(R.color.arthur_calendar_background);

        calendarManager = new CalendarManager(getContext(), this);

        viewHeight = getResources().getDimensionPixelSize(R.dimen.arthur_calendar_view_height);
        // the width is picked up in onPreDraw
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Never cancels the pass (the fragment hides this view while loading, width 0); once the
        // width is known the listener is removed, and setWidth leads to an invalidate.
        if (getWidth() != 0 && viewWidth == 0) {
            viewWidth = getWidth();
            calendarManager.setWidth(viewWidth);
            int spaceW = getResources().getDimensionPixelSize(R.dimen.arthur_calendar_btn_space);
            int titleH = getResources().getDimensionPixelSize(R.dimen.arthur_calendar_title_layout_height);
            // A centred band spaceW wide over the top half of the title, using integer division:
            // width 1080, spaceW 400 and titleH 120 give (340, 0, 740, 60). The title fades are
            // limited to this band.
            titleRect = new RectF(viewWidth / 2 - spaceW / 2, 0, viewWidth / 2 + spaceW / 2, titleH / 2);
            getViewTreeObserver().removeOnPreDrawListener(this);
        }
        return true;
    }

    @Override
    public void onInvalidate() {
        // postInvalidate may be called from any thread; the redraw runs on the UI thread.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (calendarManager != null) {
            // Runs during each draw, and while the manager's scrollers run it requests another
            // invalidate, which drives the animation frame by frame.
            calendarManager.updateScroll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getBackground() != null) {
            getBackground().draw(canvas);
        } else {
            canvas.drawColor(backgroundColor);
        }
        if (calendarManager != null) {
            drawTitle(canvas);
            drawContent(canvas);
        }
    }

    private void drawTitle(Canvas canvas) {
        canvas.save();
        int currAlpha = calendarManager.getPrevAlpha();
        int currYOffset = calendarManager.getPrevOffsetY();
        // A prevOffsetY above 0 means a title fade is running. The old title is drawn at that
        // alpha, clipped to titleRect, and the new one in a second layer at prevAlpha. Without a
        // fade only the current title picture is drawn.
        if (currYOffset > 0) {
            canvas.saveLayerAlpha(titleRect, currYOffset, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
            canvas.clipRect(titleRect);
            canvas.drawPicture(calendarManager.getTitleSnapshot());
            canvas.restoreToCount(2);
        }
        if (currYOffset > 0) {
            canvas.save();
            canvas.saveLayerAlpha(titleRect, currAlpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }
        canvas.drawPicture(calendarManager.getTitlePicture());
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        canvas.save();
        int nextAlpha = calendarManager.getNextAlpha();
        int nextYOffset = calendarManager.getNextOffsetY();
        // Same cross-fade for the grid over the whole view, with the snapshot drawn unshifted.
        if (nextYOffset > 0) {
            canvas.clipRect(0, 0, viewWidth, viewHeight);
            canvas.saveLayerAlpha(0, 0, viewWidth, viewHeight, nextYOffset, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
            canvas.drawPicture(calendarManager.getContentSnapshot());
            canvas.restore();
        }
        if (nextYOffset > 0) {
            canvas.save();
            canvas.saveLayerAlpha(0, 0, viewWidth, viewHeight, nextAlpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }
        // The clip hides the neighbour pages recorded at -width and +width until the translate by
        // scrollOffset slides one into view.
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        canvas.translate(calendarManager.getScrollOffset(), 0);
        canvas.drawPicture(calendarManager.getContentPicture());
        canvas.restore();
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        return super.onSetAlpha(alpha);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureDimension(heightMeasureSpec);

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                height);
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the resource height and UNSPECIFIED uses it as
     * is; a 900 px resource height in an AT_MOST 800 spec gives 800.
     */
    private int measureDimension(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(viewHeight, specSize);
            } else {
                result = viewHeight;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (calendarManager != null) {
            // Sent on every event, so an enclosing container such as a scroll view cannot
            // intercept horizontal swipes; returning true keeps the whole gesture coming here.
            getParent().requestDisallowInterceptTouchEvent(true);
            calendarManager.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Callers set the date, the marks and the date listener through the returned manager.
     */
    public CalendarManager getCalendarManager() {
        return calendarManager;
    }

}
