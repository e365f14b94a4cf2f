/*
 * Records a month of day cells into a Picture that can be replayed later. The constructor loads
 * sizes and colors and fixes the paint's text size and alignment. drawDays then walks the given
 * days, placing each by its cell bounds, and stores a fresh Picture that getPicture returns until
 * the next call. The recording covers the full sprite width and six rows of cell height.
 */
package com.talrator.calendarview.sprite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.talrator.calendarview.R;
import com.talrator.calendarview.model.CalendarDay;

import java.util.List;

public class DaySprite {

    private int width;

    private int height;

    private int pictureHeight;

    private int checkHeight;

    private int markHeight;

    private int markPaddingBottom;

    private Paint.FontMetricsInt fontMetrics;

    private int checkedTextColor;

    private int todayBgColor;

    private int clickBgColor;

    private int markColor;

    private Picture picture;

    private Paint paint;

    public DaySprite(Context context, int width) {
        this.width = width;

        height = context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_day_sprite_height);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_text_content_size));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        fontMetrics = paint.getFontMetricsInt();

        // Six rows fit any month laid out one week per row. drawDays repeats the same product as
        // its recording height.
        pictureHeight = height * 6;

        checkedTextColor = context.getResources().getColor(R.color.arthur_calendar_text_checked);

        todayBgColor = context.getResources().getColor(R.color.arthur_calendar_bg_checked_today);

        clickBgColor = context.getResources().getColor(R.color.arthur_calendar_bg_checked_click);

        markColor = context.getResources().getColor(R.color.arthur_calendar_ic_marked);

        checkHeight =
                context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_check_height);

        markHeight =
                context.getResources().getDimensionPixelSize(R.dimen.arthur_calendar_mark_height);

        markPaddingBottom = context.getResources()
                .getDimensionPixelSize(R.dimen.arthur_calendar_mark_padding_bottom);
    }

    /**
     * shift moves every drawn element sideways by that many pixels, while vertical positions come
     * straight from the cell bounds. Before the first call getPicture returns null.
     */
    public void drawDays(List<CalendarDay> days, int shift) {
        picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height * 6);

        RectF rect = new RectF();

        int size = days.size();
        for (int i = 0; i < size; ++i) {
            CalendarDay day = days.get(i);

            // A filled circle of checkHeight diameter sits behind today or the selected day; when
            // both hold, the selected color wins. Halving uses integer division, so odd heights
            // lose a pixel.
            if (day.isToday() || day.isSelected()) {
                rect.set(day.getBounds().centerX() - checkHeight / 2,
                        day.getBounds().centerY() - checkHeight / 2, day.getBounds().centerX() + checkHeight / 2,
                        day.getBounds().centerY() + checkHeight / 2);
                rect.offset(shift, 0);
                paint.setColor(day.isSelected() ? clickBgColor : todayBgColor);
                canvas.drawOval(rect, paint);
            }

            // Highlighted cells switch to the checked text color so the label reads against the
            // circle.
            paint.setColor((day.isToday() || day.isSelected()) ? checkedTextColor
                    : day.getTextColor());

            // Baseline that centers the text vertically in the day cell
            int baseline =
                    (day.getBounds().centerY() * 2 - fontMetrics.bottom - fontMetrics.top) / 2;

            // With centerY 60 and font top -20, bottom 5, the baseline is (120 - 5 + 20) / 2 = 67,
            // which puts the text box's middle near 60.
            canvas.drawText(day.getText(), day.getBounds().centerX() + shift, baseline, paint);

            // The dot is markHeight across and centred horizontally, with its bottom
            // markPaddingBottom above the cell's bottom edge. shift is added inline here instead
            // of through offset.
            if (day.isMarked()) {
                rect.set(day.getBounds().centerX() - markHeight / 2 + shift,
                        day.getBounds().bottom - markPaddingBottom - markHeight,
                        day.getBounds().centerX() + markHeight / 2 + shift,
                        day.getBounds().bottom - markPaddingBottom);
                paint.setColor(markColor);
                canvas.drawOval(rect, paint);
            }
        }

        picture.endRecording();
    }

    public Picture getPicture() {
        return picture;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }
}
