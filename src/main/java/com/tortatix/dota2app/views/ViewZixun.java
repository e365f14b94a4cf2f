/*
 * Shows a news screen with four tabs, each backed by a pull-to-refresh list page inside a
 * ViewPager. Button taps and page swipes both go through SubNavBtnOnClickListener, which keeps the
 * tab highlight, the title and the pager position in step. A page starts loading only the first
 * time it is selected, when init2 runs. After that, each page loads in order: its news list, then
 * its slider data if it has a slider, then updateDragList. updateDragList decorates the items,
 * fills the list and updates the tab's red dot. resume must run before refresh, because currPager
 * stays null until the first selection.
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
import com.tortatix.dota2app.net.LoadNewsDatas;
import com.tortatix.dota2app.net.Updater;
import com.tortatix.dota2app.views.items.ItemBase;
import com.tortatix.dota2app.views.items.ItemZixun;
import com.tortatix.dota2app.views.ui.DragList;
import com.tortatix.dota2app.views.ui.NewsLunbo;
import com.tortatix.dota2app.views.ui.SubNavBtn;

import java.util.Vector;

import zero.codec.JSON;
import zero.logs.Logger;

/**
 * Keeps buttons and pages in parallel vectors, so index n in subNavBtnV pairs with index n in
 * pagerV and with ViewPager position n.
 */
public class ViewZixun extends ViewBase {
	private Vector<SubNavBtn> subNavBtnV; 
	private MainActivity.TitleSetter titleSetter;
	private SubNavBtnOnClickListener subNavBtnOnClickListener;
	private MyViewPager viewPager;
	private Vector<Pager> pagerV;
	/**
	 * Stays -1 until resume makes the first selection, and resume uses that value as its "not
	 * started" flag.
	 */
	private int currNavId;
	private Pager currPager;
	
	public ViewZixun(Context context, MainActivity.TitleSetter _titleSetter) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_zixun, this);
		
		titleSetter = _titleSetter;

		subNavBtnV = new Vector<SubNavBtn>();
		subNavBtnV.add((SubNavBtn) findViewById(R.id.subNavBtn0));
		subNavBtnV.add((SubNavBtn) findViewById(R.id.subNavBtn1));
		subNavBtnV.add((SubNavBtn) findViewById(R.id.subNavBtn2));
		subNavBtnV.add((SubNavBtn) findViewById(R.id.subNavBtn3));

		subNavBtnV.get(0).init("全部");
		subNavBtnV.get(1).init("刀塔新闻");
		subNavBtnV.get(2).init("赛事资讯");
		subNavBtnV.get(3).init("版本公告");
		
		pagerV = new Vector<Pager>();
		// Only this first page gets a tab button and a slider URL; the others pass null for both,
		// so they show no slider and no red dot.
		pagerV.add(new Pager(context, subNavBtnV.get(0),
				"http://news.example/wapnews/sliderImagesData.html",
				"http://news.example/wapnews/hotnewsList",
				new String[]{"type", "id", "title", "desc", "url", "video_id", "pic", "date", "isVideo"}));
		pagerV.add(new Pager(context, null,
				null,
				"http://news.example/wapnews/govnews/index",
				new String[]{"title", "desc", "url", "pic", "date", "isVideo"}));
		pagerV.add(new Pager(context, null,
				null,
				"http://news.example/wapnews/matchnews/index",
				new String[]{"title", "desc", "url", "pic", "date", "isVideo"}));
		pagerV.add(new Pager(context, null,
				null,
				"http://news.example/wapnews/vernews/index",
				new String[]{"title", "desc", "url", "pic", "date", "isVideo"}));
		
		FrameLayout container = (FrameLayout) findViewById(R.id.container);
		viewPager = new MyViewPager(context);
		container.addView(viewPager);
		
		// Hands Updater a runnable bound to the first page, so Updater's code can re-evaluate that
		// page's red dot.
		Updater.updateRedDotRunnable = pagerV.get(0).getUpdateRedDotRunnable();
		
		currNavId = -1;
	}
	
	public String getTitleText() {
		// Throws while currNavId is still -1.
		return subNavBtnV.get(currNavId).getLabelText();
	}
	
	public void resume() {
		// Only the first call wires the listeners and selects tab 0, which sets currNavId to 0;
		// later calls do nothing.
		if (currNavId <= -1) {
			subNavBtnOnClickListener = new SubNavBtnOnClickListener();
			for (SubNavBtn subNavBtn: subNavBtnV)
				subNavBtn.setOnClickListener(subNavBtnOnClickListener);
			subNavBtnOnClickListener.onClick(subNavBtnV.get(0));
		}
	}
	
	public void refresh() {
		currPager.refresh();
	}
	
	private class MyViewPager extends ViewPager {
		public MyViewPager(Context context) {
			super(context);
			setAdapter(new MyPagerAdapter());
			setOnPageChangeListener(new MyOnPageChangeListener());
		}
		
		private class MyPagerAdapter extends PagerAdapter {
			public int getCount() {
				return pagerV.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			/**
			 * The pages are built once in the constructor and reused, so the adapter only attaches
			 * and detaches them and their loaded contents persist.
			 */
			public Object instantiateItem(ViewGroup container, int position) {
				Pager pager = pagerV.get(position);
				container.addView(pager);
				return pager;
			}

			public void destroyItem(ViewGroup container, int position,
					Object object) {
				Pager pager = pagerV.get(position);
				container.removeView(pager);
			}
		}
		
		private class MyOnPageChangeListener implements OnPageChangeListener {
			/**
			 * Inside onClick, currNavId is set before setCurrentItem, so this check skips the echo
			 * call; without it, the echo would count as a repeat tap and trigger a refresh.
			 */
			public void onPageSelected(int position) {
				if (currNavId != position)
					subNavBtnOnClickListener.onClick(subNavBtnV.get(position));
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}
		}
	}

	private class Pager extends DragList {
		private SubNavBtn subNavBtn;
		private String lunboDataURL, newsData0URL;
		private String[] keyArr;
		private NewsLunbo lunbo;
		private LoadNewsDatas loadNewsDatas;
		private String newsId;
		/**
		 * Counts list loads started. A value of 1 allows the cached slider file and schedules the
		 * header; values above 1 show the new-item count.
		 */
		private int refreshTimes;
		private LoadLunboDataFinishedRunnable loadLunboDataFinishedRunnable;
		private ShowHeaderRunnable showHeaderRunnable;
		
		public Pager(Context context, SubNavBtn _subNavBtn, String _lunboDataURL, String _newsData0URL, String[] _keyArr) {
			super(context);
			
			subNavBtn = _subNavBtn;
			lunboDataURL = _lunboDataURL;
			newsData0URL = _newsData0URL;
			keyArr = _keyArr;
			
			if (lunboDataURL != null)
				lunbo = new NewsLunbo(getContext());
			
			loadNewsDatas = new LoadNewsDatas();
			newsId = "";
			refreshTimes = 0;
		}
		
		/**
		 * Runs on the first selection, while ctrl is still null; lunbo is null on pages without a
		 * slider.
		 */
		public void init2() {
			init(new CtrlDragList(), lunbo);
		}
		
		private class CtrlDragList implements ICtrl {
			public void refresh() {
				// Drops a pending ShowHeaderRunnable and stops the slider load tied to the
				// previous callback before counting this load and requesting the news list.
				if (showHeaderRunnable != null)
					Global.removeCallbacks(showHeaderRunnable);
				LoadData.stop(loadLunboDataFinishedRunnable);
				refreshTimes++;
				
				loadNewsDatas.load(getContext(), newsData0URL, keyArr, new LoadNewsDataFinishedRunnable());
			}

			public ItemBase newItem() {
				return new ItemZixun(getContext());
			}
		}
		
		private class LoadNewsDataFinishedRunnable implements Runnable {
			public void run() {
				Logger.log(
						"newsId="+newsId+
						"\nloadNewsDatas.newsId="+loadNewsDatas.newsId+
						"\nUpdater.latestNewsId="+(Updater.json == null ? null : Updater.json.getString("latestNewsId")));
				
				// Pages without a slider skip straight to updateDragList.
				if (lunbo == null) {
					new LoadLunboDataFinishedRunnable().run();
					return;
				}
				
				// on the first load a cached slider file is used if present
				if (refreshTimes <= 1) {
					JSON lunboJSON = FilesManager.readJSON(lunboDataURL, true);
					if (lunboJSON != null) {
						updateDragList();
						return;
					}
				}
				
				// Stored in a field so the next refresh can pass it to LoadData.stop.
				loadLunboDataFinishedRunnable = new LoadLunboDataFinishedRunnable();
				LoadData.load(getContext(), "json", lunboDataURL, loadLunboDataFinishedRunnable);
			}
		}
		
		private class LoadLunboDataFinishedRunnable implements Runnable {
			public void run() {
				updateDragList();
			}
		}
		
		private void updateDragList() {
			// Records the id of the list just loaded, which updateRedDot then compares with
			// Updater's latestNewsId.
			newsId = loadNewsDatas.newsId;
			updateRedDot();
			
			if (lunbo != null) {
				JSON lunboJSON = FilesManager.readJSON(lunboDataURL, true);
				if (lunboJSON != null)
					lunbo.init(lunboJSON);
			}
			
			Vector<JSON> itemJSONV = new Vector<JSON>();
			for (JSON itemJSON: loadNewsDatas.arr) {
				// Items without a url but with a video_id get a local asset page; for example,
				// video_id 42 ends in i.html?videoid=42&isapp=1.
				if (itemJSON.getString("url") == null) {
					String video_id = itemJSON.getString("video_id");
					if (video_id != null)
						itemJSON.setString("url", "file:///android_asset/local/http/news.example/app1/video/i.html?videoid="+video_id+"&isapp=1");
				}
				
				int hintBottom;
				String hint;
				// Null or unrecognised types get drawable 0 and an empty label; the result is
				// stored on the item as hintBottom and hint.
				String type = itemJSON.getString("type");
				if (type == null) {
					hintBottom = 0;
					hint = "";
				}
				else if (type.equals("govnews")) {
					hintBottom = R.drawable.hint0;
					hint = "新闻";
				}
				else if (type.equals("vernews")) {
					hintBottom = R.drawable.hint1;
					hint = "公告";
				}
				else if (type.equals("matchnews")) {
					hintBottom = R.drawable.hint2;
					hint = "赛事";
				}
				else {
					hintBottom = 0;
					hint = "";
				}
				itemJSON.setInt("hintBottom", hintBottom);
				itemJSON.setString("hint", hint);
				
				itemJSONV.add(itemJSON);
			}
			update(itemJSONV, true);
			
			// From the second load onward, reports the count: updatedNum 3 gives "3条新资讯", and 0
			// gives "没有新资讯".
			if (refreshTimes > 1)
				updateNum(loadNewsDatas.updatedNum > 0 ? loadNewsDatas.updatedNum+"条新资讯" : "没有新资讯");
			
			// After the first load only, showHeader is called 2 seconds later with a runnable that
			// calls the list's refresh; that refresh raises refreshTimes to 2, so this step does
			// not repeat.
			if (refreshTimes == 1) {
				showHeaderRunnable = new ShowHeaderRunnable();
				Global.postDelayed(showHeaderRunnable, 2*1000);
			}
		}
		
		private class ShowHeaderRunnable implements Runnable {
			public void run() {
				showHeader(new AutoRefreshRunnable());
			}
		}
		
		private class AutoRefreshRunnable implements Runnable {
			public void run() {
				refresh();
			}
		}
		
		public void updateRedDot() {
			// subNavBtn is set only on the first page, so only that tab can show a dot.
			if (subNavBtn != null) {
				// The dot is hidden while Updater has no answer yet, or when the id of the last
				// loaded list matches Updater's latestNewsId.
				if (Updater.json == null || newsId.equals(Updater.json.getString("latestNewsId")))
					subNavBtn.redDot.setVisibility(View.INVISIBLE);
				else
					subNavBtn.redDot.setVisibility(View.VISIBLE);
			}
		}
		
		private class UpdateRedDotRunnable implements Runnable {
			public void run() {
				updateRedDot();
			}
		}
		
		/**
		 * Returns a new runnable on each call, and each one updates this page's dot when run.
		 */
		private UpdateRedDotRunnable getUpdateRedDotRunnable() {
			return new UpdateRedDotRunnable();
		}
	}
	
	private class SubNavBtnOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			SubNavBtn currSubNavBtn = (SubNavBtn) v;
			// Also works for swipes, because onPageSelected passes subNavBtnV.get(position).
			int navId = subNavBtnV.indexOf(currSubNavBtn);
			if (currNavId != navId) {
				for (SubNavBtn subNavBtn: subNavBtnV)
					if (currSubNavBtn == subNavBtn)
						subNavBtn.setSelected(true);
					else
						subNavBtn.setSelected(false);
				currNavId = navId;
				titleSetter.set(getTitleText());
				viewPager.setCurrentItem(currNavId);
				
				currPager = pagerV.get(currNavId);
				// A null ctrl means the page has never been initialised.
				if (currPager.ctrl == null)
					currPager.init2();
			} else {
				// Tapping the already selected tab reloads its page.
				refresh();
			}
		}
	}
}
