/*
 * A list row that fills the title and pic child views from a JSON record's "title" and "pic"
 * fields; subclasses inflate their layout in the constructor, before init looks these views up.
 * The picture comes from FilesManager's local copy if one exists; otherwise LoadData fetches it,
 * and the inner runnable reads the file again and shows it. clear stops that pending load and
 * drops the JSON.
 */
package com.tortatix.dota2app.views.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

import zero.codec.JSON;

public class ItemBase extends LinearLayout
{
	public JSON json;
	private ImageView pic;
	private TextView title;
	private String picURL;

	private LoadDataFinishedRunnable loadDataFinishedRunnable;
	
	public ItemBase(Context context)
	{
		super(context);
	}
	
	/**
	 * 释放资源
	 */
	public void clear()
	{
		LoadData.stop(loadDataFinishedRunnable);
		json = null;
	}
	

	
	@SuppressLint("ClickableViewAccessibility")
	public void init(JSON _json)
	{
		json = _json;
		this.pic = (ImageView) findViewById(R.id.pic);
		this.title = (TextView) findViewById(R.id.title);
		title.setText(json.getString("title"));
		picURL = json.getString("pic");

		// A URL listed in LoadData.errorURLArr skips both the local read and the load, so the
		// picture stays unset.
		for (String errorURL : LoadData.errorURLArr)
		{
			if (errorURL.equals(picURL))
				return;
		}
		
		Bitmap bmp = FilesManager.readBmp(picURL);
		if (bmp == null)
			LoadData.load(getContext(), "image", picURL, loadDataFinishedRunnable = new LoadDataFinishedRunnable());
		else
			pic.setImageBitmap(bmp);
	}
	
	
	
	
	/**
	 * 图片加载完成
	 */
	private class LoadDataFinishedRunnable implements Runnable
	{
		@Override
		public void run()
		{
			Bitmap bmp = FilesManager.readBmp(picURL);
			if (bmp != null)
				pic.setImageBitmap(bmp);
		}
	}
}
