/*
 * Inflates item_baohe into an ItemBase row; after the shared title and picture setup, the gap view
 * is set to 30 pixels tall when the JSON marks the item as first.
 */
package com.tortatix.dota2app.views.items;

import android.content.Context;
import android.view.LayoutInflater;

import com.tortatix.dota2app.R;

import zero.codec.JSON;

public class ItemBaohe extends ItemBase
{
	public ItemBaohe(Context context)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_baohe, this);
	}

	@Override
	public void init(JSON _json)
	{
		super.init(_json);
		if(json.getBoolean("isFirst"))
			findViewById(R.id.gap).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 30));
	}
}
