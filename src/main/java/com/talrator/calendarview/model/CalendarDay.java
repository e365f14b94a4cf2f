/*
 * Holds the drawing state of one calendar cell: its label text, text color, time in milliseconds,
 * today, selected and marked flags, and a pixel rectangle. Other code fills these fields and reads
 * them back when painting, so the object carries no logic of its own.
 */
package com.talrator.calendarview.model;

import android.graphics.Rect;

public class CalendarDay {

    private boolean marked;

    private boolean selected;

    private boolean today;

    private long timeMillis;

    /**
     * Allocated once in the constructor and never replaced. setBounds writes into it and getBounds
     * hands out that same instance, so a caller holding it sees later changes.
     */
    private Rect bounds;

    private String text;

    private int textColor;

    public CalendarDay() {
        bounds = new Rect();
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
