/*
 * Draws a circular progress display. setProgress and setText store their values and request a
 * redraw, and onDraw paints, in this order, a translucent disc, a faint full rim, a white arc as
 * long as the progress, and the text centred on top. The paints are set up once in init, with
 * stroke and text sizes scaled by screen density.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress display: a ring whose arc covers the progress in degrees (0 to 360, clockwise
 * from the top) and a text in its middle, on a dark disc so the white text reads on any picture.
 */
public class ProgressWheel extends View {

    private int progress;
    private String text = "";
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#88000000"));
        rimPaint.setColor(Color.parseColor("#66FFFFFF"));
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        barPaint.setColor(Color.WHITE);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is the largest centred square that fits, shrunk by one stroke width on each
        // side so the ring stays inside the view. Example: 200 by 100 at density 2 gives inset 8,
        // size 100 and bounds from 58,8 to 142,92.
        float inset = rimPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, circlePaint);
        canvas.drawOval(bounds, rimPaint);
        // A start of -90 degrees puts zero at the top, and the sweep is the progress value itself,
        // so 90 draws a quarter ring.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down by
        // half the text height and centres the glyphs in the circle.
        float textY = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), textY, textPaint);
    }
}
