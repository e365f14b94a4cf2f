/*
 * Records the calendar header into a Picture: a year-month title flanked by left and right
 * triangle buttons in the upper half, seven weekday names in the lower half, and a divider line at
 * the bottom. The constructor only loads resources. setYearMonth sets the title and re-records the
 * picture, which also computes the button hit boxes. Before that first call, getPicture returns an
 * empty picture and both hit tests return false because the rectangles are empty.
 */
package com.talrator.calendarview.sprite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;

import com.talrator.calendarview.R;

public class TitleSprite {

    private Picture picture;

    private int width;

    private int height;

    private int iconColor;

    private int textColor;

    private int specialColor;

    private int lineColor;

    private int linePadding;

    private int titleSize;

    private int contentSize;

    private int btnSpace;

    private int triangleHeight;

    private String[] weekNames;

    private String title;

    private Paint paint;

    private Rect leftBtnBounds;

    private Rect rightBtnBounds;

    public TitleSprite(Context context, int pageWidth) {
        width = pageWidth;

        height = context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_title_layout_height);

        picture = new Picture();

        iconColor = context.getResources().getColor(R.color.arthur_calendar_icon);
        textColor = context.getResources().getColor(R.color.arthur_calendar_text_normal);
        specialColor = context.getResources().getColor(R.color.arthur_calendar_text_special);

        lineColor = context.getResources().getColor(R.color.arthur_calendar_line);

        linePadding = context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_line_padding);

        titleSize =
                context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_arthur_calendar_text_title_size);

        contentSize = context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_text_content_size);

        btnSpace = context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_btn_space);

        triangleHeight =
                context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_triangle_height);

        weekNames = context.getResources()
                .getStringArray(R.array.arthur_calendar_weeks);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        leftBtnBounds = new Rect();
        rightBtnBounds = new Rect();
    }

    private void drawTitle() {
        Canvas canvas = picture.beginRecording(width, height);

        paint.setColor(textColor);
        paint.setTextSize(titleSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Equals height / 4 minus half of (top + bottom), which puts the title's middle at height
        // / 4, the centre of the upper half.
        int baseline = (height / 2 - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(String.valueOf(title), width / 2, baseline, paint);

        paint.setColor(iconColor);
        Path path = new Path();

        // The left triangle points left. Its vertical edge sits btnSpace / 2 left of centre, and
        // its tip lies triangleHeight × sin 45° further out, e.g. 14 pixels for a height of 20
        // after truncation.
        int left = width / 2 - btnSpace / 2 - (int) (triangleHeight * Math.sin(Math.PI / 4));
        int top = height / 4 - triangleHeight / 2;
        int right = width / 2 - btnSpace / 2;
        int bottom = height / 4 + triangleHeight / 2;
        path.moveTo(right, top);
        path.lineTo(right, bottom);
        path.lineTo(left, height / 4);
        path.close();

        // The hit box extends triangleHeight past the triangle on every side, so taps near the
        // small shape still register.
        leftBtnBounds.set(left - triangleHeight, top - triangleHeight, right + triangleHeight, bottom + triangleHeight);
        canvas.drawPath(path, paint);

        path.reset();

        // Mirror image of the left triangle, pointing right from btnSpace / 2 right of centre.
        left = width / 2 + btnSpace / 2;
        top = height / 4 - triangleHeight / 2;
        right = width / 2 + btnSpace / 2 + (int) (triangleHeight * Math.sin(Math.PI / 4));
        bottom = height / 4 + triangleHeight / 2;
        path.moveTo(left, top);
        path.lineTo(left, bottom);
        path.lineTo(right, height / 4);
        path.close();

        rightBtnBounds.set(left - triangleHeight, top - triangleHeight, right + triangleHeight, bottom + triangleHeight);

        canvas.drawPath(path, paint);

        int dayWidth = width / 7;

        paint.setTextSize(contentSize);
        // Centres the weekday names around 3 × height / 4, the middle of the lower half.
        baseline = (height + height / 2 - fontMetrics.bottom - fontMetrics.top) / 2;
        // weekNames needs at least seven entries. Indices 0 and 6 get the special color, matching
        // the weekend columns MonthData uses for day text.
        for (int i = 0; i < 7; ++i) {
            paint.setColor((i == 0 || i == 6) ? specialColor : textColor);
            canvas.drawText(weekNames[i], dayWidth * i + dayWidth / 2, baseline, paint);
        }

        paint.setColor(lineColor);
        // Drawn along the bottom edge at y = height, inset by linePadding on both sides.
        canvas.drawLine(linePadding, height, width - linePadding, height, paint);

        picture.endRecording();
    }

    public Picture getPicture() {
        return picture;
    }

    public int getHeight() {
        return height;
    }

    public void setYearMonth(int year, int month) {
        // month is zero-based as in Calendar, so 0 shows as 1 in the title. Every call re-records
        // the whole header.
        title = String.format("%d年%d月", year, month + 1);

        drawTitle();
    }

    public boolean isInLeftButton(int x, int y) {
        return leftBtnBounds.contains(x, y);
    }

    public boolean isInRightButton(int x, int y) {
        return rightBtnBounds.contains(x, y);
    }
}
