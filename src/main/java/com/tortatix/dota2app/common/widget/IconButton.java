/*
 * Draws an optional red dot over the icon above the button's title. setReddotShow stores the flag
 * and requests a redraw, and onDraw paints the dot after the normal button drawing so it sits on
 * top.
 */
package com.tortatix.dota2app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.tortatix.dota2app.R;

/**
 * Bottom tab button (icon above its title) that can show a red dot at the top-right corner of
 * its icon.
 */
public class IconButton extends Button {

    private boolean reddotShow;
    private Drawable reddot;

    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Redraws at once so the dot appears or disappears immediately.
     */
    public void setReddotShow(boolean show) {
        reddotShow = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!reddotShow) {
            return;
        }
        if (reddot == null) {
            reddot = getResources().getDrawable(R.drawable.reddot);
        }
        int size = reddot.getIntrinsicWidth();
        // getCompoundDrawables() returns left, top, right, bottom, so index 1 is the icon above
        // the title; with no icon the dot is placed as for a zero-wide one.
        Drawable icon = getCompoundDrawables()[1];
        int iconWidth = icon != null ? icon.getBounds().width() : 0;
        // A centred icon's right edge is at (width + iconWidth) / 2, and the dot's centre goes
        // there, clamped to the view. Example: width 200, icon 48 and dot 16 give right = min(200,
        // 124 + 8) = 132, so the dot spans 116 to 132.
        int right = Math.min(getWidth(), (getWidth() + iconWidth) / 2 + size / 2);
        int top = getPaddingTop();
        reddot.setBounds(right - size, top, right, top + size);
        reddot.draw(canvas);
    }
}
