/*
 * A bottom navigation button that inflates its layout only in the attribute-set constructor, so
 * the one-argument constructor leaves it empty. init sets the label and stores the unselected and
 * selected icon IDs, which setSelected later swaps in along with the background and label colour,
 * so init has to be called before setSelected.
 */
package com.tortatix.dota2app.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;

public class BottomNavBtn extends LinearLayout
{
	private int resId_u;
	private int resId_s;
	
	public BottomNavBtn(Context context)
	{
		super(context);
	}

	public BottomNavBtn(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bottomnavbtn_layout, this);
	}
	
	
	public void init(String labelText, int _resId_u, int _resId_s)
	{
		((TextView)findViewById(R.id.label)).setText(labelText);
		resId_u = _resId_u;
		resId_s = _resId_s;
	}

	/**
	 * Because this overrides the View selection call, every setSelected call also repaints the
	 * icon, background and label colour.
	 */
	@Override
	public void setSelected(boolean select)
	{		
		if (select)
		{
			setBackgroundResource(R.drawable.repeat_bottomnav_bottoms);
			((ImageView) findViewById(R.id.icon)).setImageResource(resId_s);
			((TextView)findViewById(R.id.label)).setTextColor(0xFFC51E00);
		}else
		{	
			setBackgroundResource(R.drawable.repeat_bottomnav_bottomu);
			((ImageView) findViewById(R.id.icon)).setImageResource(resId_u);
			((TextView)findViewById(R.id.label)).setTextColor(0xFF9FA7B6);
		}
	}
}
