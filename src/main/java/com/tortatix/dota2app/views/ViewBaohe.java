/*
 * Shows a grouped list in a DragList, flattening each group's items and flagging every group's
 * first item. CtrlDragList serves as the list's controller: its refresh uses cached data on the
 * first call and otherwise downloads, and LoadDataFinishedRunnable reads the result back from the
 * cache. After the first fill, a header is shown two seconds later, and its callback triggers a
 * second, network refresh.
 */
package com.tortatix.dota2app.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;
import com.tortatix.dota2app.views.items.ItemBaohe;
import com.tortatix.dota2app.views.items.ItemBase;
import com.tortatix.dota2app.views.ui.DragList;

import java.util.Vector;

import zero.codec.JSON;

// 爆盒界面，继承自ViewBase
public class ViewBaohe extends ViewBase
{
	private final static String dataURL = "http://www.app-host.example/wapnews/baoheListData.html"; // 数据获得URL

	private ShowHeaderRunnable showHeaderRunnable;
	private LoadDataFinishedRunnable loadDataFinishedRunnable;
	private DragList currDragList;
	/**
	 * Counts controller refresh calls; the value 1 marks the first call, which may use the cache
	 * and schedules the auto-refresh.
	 */
	private int refreshTimes;
	
	public ViewBaohe(Context context)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_baohe, this);
		currDragList = (DragList)findViewById(R.id.dragList);
		refreshTimes = 0;
	}
	
	public void resume()
	{
		// The controller is installed only once, while the list has none.
		if (currDragList.ctrl == null)
		{
			currDragList.init(new CtrlDragList(), null);
		}
	}
	
	public void refresh()
	{
		// Cancels a pending auto-refresh so a manual refresh is not followed by a second one.
		if (showHeaderRunnable != null) Global.removeCallbacks(showHeaderRunnable);
		currDragList.refresh();
	}
	
	private class CtrlDragList implements DragList.ICtrl
    {
		public void refresh()
		{			
			// 中断之前的数据获取
			LoadData.stop(loadDataFinishedRunnable);
			
			++refreshTimes;
			// Only the first call may use the cache; every later refresh downloads.
			if (refreshTimes <= 1)
			{
				// 读取缓存数据。如果存在则直接使用，同时后台更新缓存。
				JSON json = FilesManager.readJSON(dataURL, true);
				if (json != null)
				{
					updateDragList(json);
					return;
				}
			}

			// 开始获取新数据
			loadDataFinishedRunnable = new LoadDataFinishedRunnable();
			LoadData.load(getContext(), "json", dataURL, loadDataFinishedRunnable);
		}
		
		public ItemBase newItem()
		{
        	return new ItemBaohe(getContext());
		}
    }
	
	private class LoadDataFinishedRunnable implements Runnable // 载入数据完成
	{
		public void run()
		{
			JSON json = FilesManager.readJSON(dataURL, true);
			// A failed read passes null through, and the list is then updated with null.
			updateDragList(json);
		}
	}
	
	// 更新列表数据
	private void updateDragList(JSON result)
	{
		Vector<JSON> itemJSONV = null;
        if (result != null)
        {
			itemJSONV = new Vector<JSON>();
			JSON json = result.getJSON("data");
			int L = json.length();
			for (int i = 0; i < L; ++i)
			{
				// Each group holds its items in a "list" array.
				json = result.getJSON("data").getJSON(i).getJSON("list");
				int LL = json.length();
				for (int j = 0; j < LL; ++j)
				{
					json = result.getJSON("data").getJSON(i).getJSON("list").getJSON(j);
					// 标记每组的第一项
					if (j==0){
						// For example, groups of 3 and 2 items give 5 entries, and those at
						// indices 0 and 3 are flagged.
						json.setBoolean("isFirst", true);
					}
					itemJSONV.add(json);
				}
			}
        }
        currDragList.update(itemJSONV, true);
        // Runs only after the first fill, from cache or network; the auto-refresh then downloads
        // because the count is already above 1.
        if (refreshTimes == 1)
        {
        	showHeaderRunnable = new ShowHeaderRunnable();
        	Global.postDelayed(showHeaderRunnable, 2*1000);
        }
	}
	
	private class ShowHeaderRunnable implements Runnable // 显示顶部刷新条
	{
		public void run()
		{
			currDragList.showHeader(new AutoRefreshRunnable());
		}
	}
	private class AutoRefreshRunnable implements Runnable // 自动执行刷新操作
	{
		public void run()
		{
			// Goes through ViewBaohe.refresh, which also cancels any pending header runnable.
			refresh();
		}
	}
}
