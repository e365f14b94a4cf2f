/*
 * Shows a five-tab video section in which each sub-nav button, by index, selects one Pager, a
 * pull-to-refresh list backed by a JSON data URL, shown inside a ViewPager. Tapping a button and
 * swiping the pager both go through the one click listener, which keeps button selection, title,
 * visible page and current pager in step and initializes each pager only when it is first
 * selected. resume must run before refresh or getTitleText, since it makes the first selection.
 * Each Pager fills itself from cached JSON on its first refresh and from the network afterwards,
 * and counts new items against the previous first key.
 */
package com.tortatix.dota2app.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.activities.MainActivity;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;
import com.tortatix.dota2app.views.items.ItemBase;
import com.tortatix.dota2app.views.items.ItemShipin;
import com.tortatix.dota2app.views.ui.DragList;
import com.tortatix.dota2app.views.ui.ShipinUtil;
import com.tortatix.dota2app.views.ui.SubNavBtn;

import java.util.Vector;

import zero.codec.JSON;

public class ViewShipin extends ViewBase {
	/**
	 * Kept as a field because the page-change listener also calls it to route swipes through the
	 * same selection logic.
	 */
	private SubNavBtnOnClickListener subNavBtnOnClickListener;
	private MainActivity.TitleSetter titleSetter;
	private Vector<SubNavBtn> subNavBtnV;
	private Vector<Pager> pagerV;
	private Pager currPager;
	private MyViewPager viewPager;
	/**
	 * Holds -1 until resume selects the first tab, and resume uses that as its run-once flag.
	 */
	private int currNavId;
	
	public ViewShipin(Context context, MainActivity.TitleSetter _titleSetter) {
		super(context);
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_shipin, this);
		
		titleSetter = _titleSetter;
		subNavBtnV = new Vector<SubNavBtn>();
		subNavBtnV.add(((SubNavBtn)findViewById(R.id.subNavBtn0)));
		subNavBtnV.add(((SubNavBtn)findViewById(R.id.subNavBtn1)));
		subNavBtnV.add(((SubNavBtn)findViewById(R.id.subNavBtn2)));
		subNavBtnV.add(((SubNavBtn)findViewById(R.id.subNavBtn3)));
		subNavBtnV.add(((SubNavBtn)findViewById(R.id.subNavBtn4)));
		subNavBtnV.get(0).init("最新");
		subNavBtnV.get(1).init("赛事");
		subNavBtnV.get(2).init("集锦");
		subNavBtnV.get(3).init("解说");
		subNavBtnV.get(4).init("直播");
		
		pagerV = new Vector<Pager>();
		pagerV.add(new Pager(context, "http://www.game-portal.example/app1/data/videoNewest.json"));
		pagerV.add(new Pager(context, "http://www.game-portal.example/app1/data/sorts/3.json"));
		pagerV.add(new Pager(context, "http://www.game-portal.example/app1/data/sorts/2.json"));
		pagerV.add(new Pager(context, "http://www.game-portal.example/app1/data/sorts/4.json"));
		pagerV.add(new Pager(context, "http://www.game-portal.example/app1/data/zhibo.json"));
		
		FrameLayout container = ((FrameLayout)findViewById(R.id.container));
		viewPager = new MyViewPager(context);
		container.addView(viewPager);
		
		currNavId = -1;
	}
	
	/**
	 * Needs a selected tab: with currNavId still -1, get(-1) throws.
	 */
	public String getTitleText() {
		return subNavBtnV.get(currNavId).getLabelText();
	}
	
	/**
	 * After the first call currNavId is at least 0, so later calls return at once and listeners
	 * are not attached twice.
	 */
	public void resume() {
		if (currNavId > -1) {
			return;
		}
		
		subNavBtnOnClickListener = new SubNavBtnOnClickListener();
		for (SubNavBtn subNavBtn : subNavBtnV) {
			subNavBtn.setOnClickListener(subNavBtnOnClickListener);
		}
		
		subNavBtnOnClickListener.onClick(subNavBtnV.get(0));
	}
	
	/**
	 * currPager is assigned only by a tab selection, so this relies on resume having run.
	 */
	public void refresh() {
		currPager.refresh();
	}
	
	private class SubNavBtnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			SubNavBtn currSubNavBtn = (SubNavBtn)view;
			// The index in subNavBtnV is also the page index and the pagerV index; both lists line
			// up by their add order in the constructor.
			int navId = subNavBtnV.indexOf(currSubNavBtn);
			if (currNavId != navId) {
				for (SubNavBtn subNavBtn : subNavBtnV) {
					if (currSubNavBtn == subNavBtn) {
						subNavBtn.setSelected(true);
					} else {
						subNavBtn.setSelected(false);
					}
				}
				
				currNavId = navId;
				titleSetter.set(getTitleText());
				// currNavId is updated before this call, so the onPageSelected it may fire sees no
				// change and does not re-enter the listener.
				viewPager.setCurrentItem(currNavId);
				
				currPager = pagerV.get(currNavId);
				// Pagers are initialized lazily: init2 runs only while ctrl is still null, so each
				// list is set up on its first selection.
				if (currPager.ctrl == null) {
					currPager.init2();
				}
			} else {
				// Tapping the already selected button reloads that tab's list instead.
				refresh();
			}
		}
	}
	
	private class MyViewPager extends ViewPager {
		public MyViewPager(Context context) {
			super(context);
			
			// The adapter hands out the Pager objects themselves as page keys, so isViewFromObject
			// is a plain identity check.
			setAdapter(new MyPagerAdapter());
			setOnPageChangeListener(new MyOnPageChangeListener());
		}
		private class MyPagerAdapter extends PagerAdapter {
			@Override
			public int getCount() {
				return pagerV.size();
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Pager pager = pagerV.get(position);
				container.addView(pager);
				return pager;
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				Pager pager = pagerV.get(position);
				container.removeView(pager);
			}
		}
		private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				// A swipe is turned into a button click so selection and title follow; the guard
				// stops a loop when setCurrentItem caused the change.
				if (currNavId != position) {
					subNavBtnOnClickListener.onClick(subNavBtnV.get(position));
				}
			}
		}
	}
	
	private class Pager extends DragList {
		private ShowHeaderRunnable showHeaderRunnable;
		private LoadDataFinishedRunnable loadDataFinishedRunnable;
		private String dataURL, keyArr[];
		/**
		 * Counts refreshes: 1 means the first fill, which may come from cache and schedules the
		 * header, and anything above 1 reports new items.
		 */
		private int refreshTimes;
		
		public Pager(Context context, String _dataURL) {
			super(context);
			
			dataURL = _dataURL;
			refreshTimes = 0;
		}
		
		public void init2() {
			init(new CtrlDragList(), null);
		}
		
		private class CtrlDragList implements DragList.ICtrl {
			@Override
			public ItemBase newItem() {
				return new ItemShipin(ViewShipin.this.getContext());
			}
			
			@Override
			public void refresh() {
				// Cancels a pending delayed header and any load still running, so a stale
				// completion cannot overwrite newer data.
				if (showHeaderRunnable != null) {
					Global.removeCallbacks(showHeaderRunnable);
				}
				
				LoadData.stop(loadDataFinishedRunnable);
				
				refreshTimes ++;
				// the first refresh uses cached data when available
				if (refreshTimes <= 1) {
					// If no cached JSON exists, the first refresh falls through to a network load
					// like later ones.
					JSON json = FilesManager.readJSON(dataURL, true);
					if (json != null) {
						updateDragList(json);
						return;
					}
				}
				
				// The new runnable is stored so the next refresh can stop this load.
				LoadData.load(ViewShipin.this.getContext(),
						"json", dataURL,
						loadDataFinishedRunnable = new LoadDataFinishedRunnable());
			}
		}
		
		private class AutoRefreshRunnable implements Runnable {
			@Override
			public void run() {
				refresh();
			}
		}
		
		private class LoadDataFinishedRunnable implements Runnable {
			@Override
			public void run() {
				// A null read is passed on, and updateDragList then calls update with a null list.
				updateDragList(FilesManager.readJSON(dataURL, true));
			}
		}
		
		private class ShowHeaderRunnable implements Runnable {
			@Override
			public void run() {
				showHeader(new AutoRefreshRunnable());
			}
		}
		
		/**
		 * Keys each item by "_id", or by "url" when "_id" is missing, and counts new items ahead
		 * of the old first key. Example: old first key B, new keys A, C, B, D gives updatedNum 2.
		 * If the old key is absent, every new item is counted.
		 */
		private void updateDragList(JSON json) {
			Vector<JSON> itemJSONV = null;
			int updatedNum = 0;
			if (json != null) {
				itemJSONV = new Vector<JSON>();
				int length = json.length();
				String[] newKeyArr = new String[length];
				for (int i = 0; i < length; i++) {
					JSON itemJSON = json.getJSON(i);
					ShipinUtil.normalizeItemJSON(itemJSON);
					itemJSONV.add(itemJSON);
					
					newKeyArr[i] = itemJSON.getString("_id");
					if (newKeyArr[i] == null) {
						newKeyArr[i] = itemJSON.getString("url");
					}
				}
				// count items ahead of the previous first item
				if (keyArr != null && keyArr.length > 0) {
					for (String key : newKeyArr) {
						if (keyArr[0].equals(key)) {
							break;
						}
						updatedNum ++;
					}
				}
				keyArr = newKeyArr;
			}
			
			update(itemJSONV, true);
			
			// Only tabs 0 and 4 show a count, and only from the second refresh on.
			if (refreshTimes > 1) {
				switch (pagerV.indexOf(this)) {
				case 0:
					updateNum(updatedNum > 0 ? (updatedNum+"条新视频") : "没有新视频");
					break;
				case 4:
					updateNum(updatedNum > 0 ? (updatedNum+"条新直播") : "没有新直播");
					break;
				}
			}
			// After the first fill, the header is shown 2 seconds later with a runnable that calls
			// refresh.
			if (refreshTimes == 1) {
				showHeaderRunnable = new ShowHeaderRunnable();
				Global.postDelayed(showHeaderRunnable, 2000L);
			}
		}
	}
}
