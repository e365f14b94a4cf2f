/*
 * Inflates its label and dot into itself. Callers set the text with init and show the dot through
 * the public redDot, and a change of selection recolors the label's text and background.
 */
package com.tortatix.dota2app.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;

/**
 * Sub-tab button with a label and a red dot that marks news not yet seen.
 */
public class SubNavBtn extends FrameLayout
{
	public View redDot;
	private TextView label;

	public SubNavBtn(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.subnavbtn_layout, this);
		label = (TextView) findViewById(R.id.label);
		redDot = findViewById(R.id.redDot);
		// INVISIBLE rather than GONE, so showing the dot later does not shift the layout.
		redDot.setVisibility(View.INVISIBLE);
	}

	public void init(String labelText)
	{
		label.setText(labelText);
	}

	public String getLabelText()
	{
		return label.getText().toString();
	}

	@Override
	public void setSelected(boolean select)
	{
		super.setSelected(select);
		// The selected and unselected states each pair one text color with one background color.
		label.setTextColor(select ? 0xFFC51E00 : 0xFF9FA7B6);
		label.setBackgroundColor(select ? 0xFFFFFFFF : 0xFFE4E7EC);
	}
}
