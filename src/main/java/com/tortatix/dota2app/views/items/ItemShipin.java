/*
 * A row built on ItemBase from the item_shipin layout, adding a hint label, a subtitle and two
 * bottom texts from the same JSON. init looks up these views, so it only works after the
 * constructor has inflated the layout; the base call fills the title and picture first.
 */
package com.tortatix.dota2app.views.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortatix.dota2app.R;

import zero.codec.JSON;

public class ItemShipin extends ItemBase
{
	private View hintGap;
	private TextView hint;
	private TextView subTitle;//副标题
	private TextView bottomLeftTxt;
	private TextView bottomRightTxt;
	
	public ItemShipin(Context context)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_shipin, this);
	}

	@Override
	public void init(JSON _json)
	{
		super.init(_json);
		hintGap = findViewById(R.id.hintGap);
		this.hint = (TextView) findViewById(R.id.hint);
		this.subTitle = (TextView) findViewById(R.id.subTitle);
		this.bottomLeftTxt = (TextView) findViewById(R.id.bottomLeftTxt);
		this.bottomRightTxt = (TextView) findViewById(R.id.bottomRightTxt);
		
		
		// "hintBottom" is passed to setBackgroundResource as the hint's background; a value of
		// zero or less hides both the hint and its gap.
		int hintBottom = json.getInt("hintBottom");
		if (hintBottom > 0)
		{
			hint.setBackgroundResource(hintBottom);
			hint.setText(json.getString("hint"));
		} else
		{
			hintGap.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
		}
		
		subTitle.setText(json.getString("subTitle"));
		bottomLeftTxt.setText(json.getString("bottomLeftText"));
		bottomRightTxt.setText(json.getString("bottomRightText"));
	}
}
