/*
 * A row built on ItemBase from the item_zixun layout, showing an optional hint label, a
 * description, a date and a video mark from the JSON record after the base sets the title and
 * picture.
 */
package com.tortatix.dota2app.views.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;

import zero.codec.JSON;

public class ItemZixun extends ItemBase
{
	private View hintGap;
	private TextView hint;
	private TextView desc;
	private TextView date;
	private ImageView videoMark;
	
	public ItemZixun(Context context)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_zixun, this);
	}

	@Override
	public void init(JSON _json)
	{
		super.init(_json);
		hintGap = findViewById(R.id.hintGap);
		this.hint = (TextView) findViewById(R.id.hint);
		this.desc = (TextView) findViewById(R.id.desc);
		this.date = (TextView) findViewById(R.id.date);
		this.videoMark = (ImageView) findViewById(R.id.videoMark);
		
		
		int hintBottom = json.getInt("hintBottom");
		// A positive "hintBottom" becomes the hint's background resource; otherwise the hint and
		// its gap are set to GONE, so they take no space.
		if (hintBottom > 0)
		{
			hint.setBackgroundResource(hintBottom);
			hint.setText(json.getString("hint"));
		} else
		{
			hintGap.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
		}
		
		desc.setText(json.getString("desc"));
		date.setText(json.getString("date"));
		
		// INVISIBLE hides the mark but still reserves its space in the layout.
		if (!json.getBoolean("isVideo"))
			videoMark.setVisibility(View.INVISIBLE);
	}
}
