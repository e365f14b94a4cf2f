/*
 * A picture carousel that shows one page per item of a JSON "data" array, with the current item's
 * title as a label and a row of dot indicators. init rebuilds the pictures, dots and ViewPager,
 * starts a chain that loads the pictures one at a time in order, and selects item 0. Every change
 * of the current item goes through flip: swipes, left/right and the auto-advance timer. flip
 * recolours the dots, sets the label and the pager page, then reschedules a FlipNextRunnable five
 * seconds later that moves to the next item, wrapping from the last item to the first. pauseLunbo
 * cancels the timer; clear also stops the pending load.
 */
package com.tortatix.dota2app.views.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;
import com.tortatix.dota2app.common.umeng.UMFeedback;

import java.util.Iterator;
import java.util.Vector;

import zero.codec.JSON;

public class NewsLunbo extends LinearLayout {

	public JSON json;
	private Vector<ImageView> dotV, picV;
	private MyViewPager lunboPics;
	private TextView lunboLabel;
	private LinearLayout bottomArea;
	private FrameLayout lunboPicsContainer;
	private int currId;
	private int currLoadId;
	private FlipNextRunnable flipNextRunnable;
	private LoadDataFinishedRunnable loadDataFinishedRunnable;

	public NewsLunbo(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.news_lunbo, this);

		lunboPicsContainer = (FrameLayout)findViewById(R.id.lunboPicsContainer);
		bottomArea = (LinearLayout)findViewById(R.id.bottomArea);
		lunboLabel = (TextView)findViewById(R.id.lunboLabel);

		// The picture area keeps a 1536:484 aspect ratio to the width in Global.wid0; for example,
		// 1080 gives 1080 / 1536 * 484 = 340.31, rounded to 340.
		int picHei = (int)Math.round(Global.wid0 / 1536d * 484d);
		Global.log("Global.wid0=" + Global.wid0 + "\n" + "picHei=" + picHei);
		
		lunboPicsContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, picHei));
		
	}

	/**
	 * Stops the timer and any pending download. json is dropped, so init must run again before the
	 * carousel is used.
	 */
	public void clear() {
		pauseLunbo();
		LoadData.stop(loadDataFinishedRunnable);
		json = null;
	}

	public void init(JSON json) {
		// Old dots are removed from bottomArea first, so calling init again does not pile up
		// indicators from the previous data.
		if (dotV != null) {
			for (
					Iterator<ImageView> it = dotV.iterator(); 
					it.hasNext(); 
					) {
				bottomArea.removeView(it.next());
			}
			dotV.setSize(0);
			dotV = null;
		}
		if (lunboPics != null) {
			lunboPicsContainer.removeView(lunboPics);
			lunboPics = null;
		}

		this.json = json;
		// From here on json is the "data" array, and index i in it matches index i in picV and
		// dotV.
		this.json = this.json.getJSON("data");
		picV = new Vector<ImageView>();
		PicOnClickListener picOnClickListener = new PicOnClickListener();
		dotV = new Vector<ImageView>();
		int L = this.json.length();
		for (int i = 0; i < L; i++) {
			ImageView pic = new ImageView(getContext());
			pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pic.setOnClickListener(picOnClickListener);
			picV.add(pic);

			ImageView dot = new ImageView(getContext());
			bottomArea.addView(dot);
			// These are raw pixel sizes: 40 wide and 20 high.
			dot.setLayoutParams(new LinearLayout.LayoutParams(40, 20));
			dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			dotV.add(dot);
		}

		lunboPics = new MyViewPager(getContext());
		lunboPicsContainer.addView(lunboPics);
		
		// Starts at -1 because loadNext increments first. Pictures load one at a time, in order,
		// each finished load starting the next. The previous chain's callback is dropped, whether
		// its load is pending or already posted.
		LoadData.stop(loadDataFinishedRunnable);
		Global.removeCallbacks(loadDataFinishedRunnable);
		currLoadId = -1;
		loadNext();
		// Setting -1 makes flip(0) pass its currId != id check, so the first dot, the first label
		// and the timer are all set up.
		currId = -1;
		flip(0);
	}
	
	private class MyViewPager extends ViewPager {
		
		public MyViewPager(Context context) {
			super(context);
			setAdapter(new MyPagerAdapter());
			setOnPageChangeListener(new MyOnPageChangeListener());
		}
		
		/**
		 * Each page is the prebuilt ImageView itself, which instantiateItem returns as the page
		 * key, so isViewFromObject can compare by identity.
		 */
		private class MyPagerAdapter extends PagerAdapter {

			@Override
			public int getCount() {
				return picV.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView pic = picV.get(position);
				container.addView(pic);
				return pic;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				ImageView pic = picV.get(position);
				container.removeView(pic);
			}

		}
		
		private class MyOnPageChangeListener implements OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// If flip's own setCurrentItem triggers this callback, currId already equals
				// position, so flip only restarts the timer.
				flip(position);
			}
			
		}
		
	}

	/**
	 * Advances to the next index and stops past the last item. A cached bitmap runs the finish
	 * step at once, which calls loadNext again, so cached items load in one nested pass. A missing
	 * bitmap starts a download, and its runnable is kept in the field so that clear and init can
	 * stop it.
	 */
	private void loadNext() {
		++currLoadId;
		if (currLoadId < picV.size()) {
			JSON itemJSON = json.getJSON(currLoadId);
			String picURL = itemJSON.getString("pic");
			Bitmap bmp = FilesManager.readBmp(picURL);
			if (bmp == null) {
				LoadData.load(getContext(), "image", picURL, loadDataFinishedRunnable = new LoadDataFinishedRunnable());
			}
			else {
				new LoadDataFinishedRunnable().run();
			}
		}
	}

	private class LoadDataFinishedRunnable implements Runnable {

		public void run() {
			// This reads currLoadId when it runs; that is the right index because only one load is
			// in flight at a time.
			JSON itemJSON = json.getJSON(currLoadId);
			String picURL = itemJSON.getString("pic");
			Bitmap bmp = FilesManager.readBmp(picURL);
			ImageView pic = picV.get(currLoadId);
			// After a download the bitmap is read again from FilesManager. If it is still absent,
			// the default image is shown and the chain continues.
			if (bmp == null) {
				pic.setImageResource(R.drawable.default140x140);
			}
			else {
				pic.setImageBitmap(bmp);
			}
			loadNext();
		}

	}

	private class PicOnClickListener implements OnClickListener {

		public void onClick(View v) {
			// The picture dims to 0.6 alpha for 500 ms as press feedback. setAlpha on a View needs
			// API 11.
			ImageView pic = picV.get(currId);
			if (Build.VERSION.SDK_INT >= 11) {
				pic.setAlpha(0.6f);
			}
			Global.postDelayed(new ResetRunnable(pic), 500);

			JSON itemJSON = json.getJSON(currId);
			// An item with this particular title opens the feedback screen instead of a page built
			// from its url, pic and title.
			if (itemJSON.getString("title").equals("意见反馈")) {
				UMFeedback.openFeedback(getContext());
			}
			else {
				Global.openPage(
						getContext(), 
						itemJSON.getString("url"), 
						itemJSON.getString("pic"), 
						itemJSON.getString("title"), 
						"", 
						"正在加载……", 
						"加载失败。", 
						false, 
						false);
			}
		}

	}

	private class ResetRunnable implements Runnable {

		private ImageView pic;

		public ResetRunnable(ImageView pic) {
			this.pic = pic;
		}

		public void run() {
			if (Build.VERSION.SDK_INT >= 11) {
				pic.setAlpha(1f);
			}
		}

	}

	private void flip(int id) {
		// An out-of-range or unchanged id changes nothing, but the timer is still restarted. For
		// example, left() at item 0 calls flip(-1), which only resets the five-second wait.
		if (currId != id && id >= 0 && id < picV.size()) {
			currId = id;

			int i = -1;
			for (
					Iterator<ImageView> it = dotV.iterator(); 
					it.hasNext(); 
					) {
				ImageView dot = it.next();
				++i;

				if (currId == i) {
					dot.setImageResource(R.drawable.reddot);
				}
				else {
					dot.setImageResource(R.drawable.greydot);
				}
			}
			
			JSON itemJSON = json.getJSON(currId);
			lunboLabel.setText(itemJSON.getString("title"));
			
			lunboPics.setCurrentItem(currId);
		}
		resumeLunbo();
	}
	
	public void pauseLunbo() {
		if (flipNextRunnable != null) {
			Global.removeCallbacks(flipNextRunnable);
			flipNextRunnable = null;
		}
	}

	public void resumeLunbo() {
		// Cancelling first keeps at most one auto-advance pending.
		pauseLunbo();
		
		Global.postDelayed(flipNextRunnable = new FlipNextRunnable(), 5 * 1000);
	}

	private class FlipNextRunnable implements Runnable {

		public void run() {
			// The field is cleared because this post has already fired; flip then posts a fresh
			// one. With 3 items and currId 2, the next flip is to 0.
			flipNextRunnable = null;
			if (currId < picV.size() - 1) {
				flip(currId + 1);
			}
			else {
				flip(0);
			}
		}

	}

	public void left() {
		flip(currId - 1);
	}

	public void right() {
		flip(currId + 1);
	}

}
