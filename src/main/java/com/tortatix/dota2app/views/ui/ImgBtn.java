/*
 * A text view used as a button, dimmed to 60% opacity while pressed.
 */
package com.tortatix.dota2app.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Button drawn from its background and label, as set in the layout; it dims while pressed.
 */
public class ImgBtn extends TextView
{
	public ImgBtn(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// A TextView is not clickable by default, and without this touches would not set the
		// pressed state that setPressed dims.
		setClickable(true);
	}

	@Override
	public void setPressed(boolean pressed)
	{
		super.setPressed(pressed);
		setAlpha(pressed ? 0.6f : 1f);
	}
}
