/*
 * Shows the video list for the _id passed in the launch extras, loading JSON pages one after
 * another into a DragList. Each refresh from the list's controller stops any pending load and
 * restarts at page 0. From there updateDragList and loadNextData call each other until the page
 * count from page 0's size is reached or a page comes back null. Only the first refresh may read
 * cached copies directly, and only later refreshes report how many items appeared ahead of the
 * previous first item.
 */
package com.tortatix.dota2app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;
import com.tortatix.dota2app.views.items.ItemBase;
import com.tortatix.dota2app.views.items.ItemShipin;
import com.tortatix.dota2app.views.ui.DragList;
import com.tortatix.dota2app.views.ui.ImgBtn;
import com.tortatix.dota2app.views.ui.ShipinUtil;

import java.util.Vector;

import zero.codec.JSON;

public class ShipinPaneActivity extends MyActivity
{
	private ImgBtn backBtn;
	private TextView title;
	private DragList currDragList;
	
	/**
	 * Counts refresh() calls; a value of 1 marks the first load, which may use cached files and
	 * shows no new-item message.
	 */
	private int refreshTimes;
	private String _id;
	/**
	 * URL of the page being loaded, read again by LoadDataFinishedRunnable when the load ends.
	 */
	private String currJSONURL;
	
	/**
	 * Index of the page being loaded; -1 just before loadNextData starts a new chain.
	 */
	private int currLoadId;
	/**
	 * Filled from page 0's size; only its length is read, to end the page chain.
	 */
	private String jsonURLArr[];
	/**
	 * Keys of page 0's items from the last load, compared with the next page 0 to count new items.
	 */
	private String keyArr[];
	
	private LoadDataFinishedRunnable loadDataFinishedRunnable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipinpane_activity);
		backBtn = (ImgBtn) findViewById(R.id.backBtn);
		title = (TextView) findViewById(R.id.title);
		currDragList = (DragList) findViewById(R.id.dragList);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		title.setText(bundle.getString("title"));
		_id = bundle.getString("_id");
		
		backBtn.setOnClickListener(new MyOnClickListener());
		
				
		refreshTimes = 0;
		// DragList drives loading through CtrlDragList.refresh; nothing here starts a load
		// directly.
		currDragList.init(new CtrlDragList(), null);
	}
		
	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			if(v == backBtn)
			{
				finish();
			}
		}
	}

	private class CtrlDragList implements DragList.ICtrl
	{
		@Override
		public void refresh() 
		{
			refreshTimes ++;
			loadData0();
		}

		@Override
		public ItemBase newItem() 
		{
			return new ItemShipin(ShipinPaneActivity.this);
		}
	}

	private void loadData0()
	{
		// Stops the pending load of an earlier refresh before resetting the index, so loadNextData
		// starts again at page 0.
		LoadData.stop(loadDataFinishedRunnable);
		currLoadId = -1;
		loadNextData();
	}
	
	private void updateDragList(JSON json)
	{
		Vector<JSON> itemJSONV = null;
		int updatedNum = 0;
		if(json != null)
		{
			itemJSONV = new Vector<JSON>();
			JSON list = json.getJSON("list");
			int listLength = list.length();
			// Keys are kept only for page 0: an item's _id, or its url when _id is missing.
			String newKeyArr[] = currLoadId == 0 ? new String[listLength] : null;
			for(int i = 0; i < listLength; i ++)
			{
				JSON itemJSON = list.getJSON(i);
				ShipinUtil.normalizeItemJSON(itemJSON);
				itemJSONV.add(itemJSON);
				if(currLoadId == 0)
				{
					newKeyArr[i] = itemJSON.getString("_id");
					if(newKeyArr[i] == null)
					{
						newKeyArr[i] = itemJSON.getString("url");
					}
				}
			}
			if(currLoadId == 0)
			{				
				// count items in front of the previous first item
				if(keyArr != null && keyArr.length > 0)
				{
					// E.g. old keys [a, b] and new keys [x, y, a, b] give 2; if the old first key
					// is gone, every new item counts.
					int length = newKeyArr.length;
					for(int i = 0; i < length; i ++)
					{
						String key = newKeyArr[i];
						if(keyArr[0].equals(key))
						{
							break;
						}
						updatedNum ++;
					}
				}
				keyArr = newKeyArr;
			}
		}
		// Page 0 passes true and later pages pass false. A null json still reaches update, with a
		// null vector.
		currDragList.update(itemJSONV, currLoadId == 0 ? true : false);
		// The message is skipped on the first refresh, when there is no earlier list to compare
		// against.
		if(currLoadId == 0 && refreshTimes > 1)
		{
			currDragList.updateNum(updatedNum > 0 ? (updatedNum + "条新视频") : "没有新视频");
		}
		if(itemJSONV != null)
		{
			if(currLoadId == 0)
			{
				// Only page 0 sets the page count; with size 3, pages 1 and 2 follow.
				int pageNum = json.getInt("size");
				Global.log("pageNum=" + pageNum);
				jsonURLArr = new String[pageNum];
				for(int i = 0; i < pageNum; i ++)
				{
					jsonURLArr[i] = "http://www.game-portal.example/app1/data/videos/" + _id + "_" + i + ".json";
				}
			}
			// A null page ends the chain here, so no later pages are requested.
			loadNextData();
		}

	}
	
	private void loadNextData()
	{
		currLoadId ++;
		// currLoadId == 0 is tested first because jsonURLArr may still be null on the first page.
		if(currLoadId == 0 || currLoadId < jsonURLArr.length)
		{	
			Global.log("currLoadId=" + currLoadId);
			currJSONURL = "http://www.game-portal.example/app1/data/videos/" + _id + "_" + currLoadId + ".json";
			// A cache hit calls updateDragList at once, which moves straight on to the next page
			// without waiting for a load.
			if(refreshTimes <= 1)
			{
				JSON json = FilesManager.readJSON(currJSONURL, true);
				if(json != null)
				{
					updateDragList(json);
					return;
				}
			}
			// The runnable is kept so loadData0 and onDestroy can stop it.
			LoadData.load(this, "json", currJSONURL, loadDataFinishedRunnable = new LoadDataFinishedRunnable());
		}
	}
	
	private class LoadDataFinishedRunnable implements Runnable
	{
		@Override
		public void run() 
		{
			// A null result goes on to updateDragList and ends the chain.
			updateDragList(FilesManager.readJSON(currJSONURL, true));
		}		
	}
	
	protected void onDestroy() 
	{
		// Stops the pending page load before the activity is torn down.
		LoadData.stop(loadDataFinishedRunnable);
		super.onDestroy();
	}
}
