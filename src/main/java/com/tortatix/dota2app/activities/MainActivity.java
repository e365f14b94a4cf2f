/*
 * Main screen with four tab views chosen from a bottom navigation bar, with the active view shown
 * in contentArea. onCreate starts remote logging with device details, saves the screen width in
 * Global.wid0 and initializes the share and update helpers. It then routes all four bottom buttons
 * through one listener and calls that listener itself to open tab 0. The listener builds each tab
 * view on its first visit and keeps it, so switching tabs reuses the views and tapping the current
 * tab refreshes it. Back exits only when pressed twice within two seconds.
 */
package com.tortatix.dota2app.activities;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.net.Shares;
import com.tortatix.dota2app.net.Updater;
import com.tortatix.dota2app.views.ViewBaohe;
import com.tortatix.dota2app.views.ViewBase;
import com.tortatix.dota2app.views.ViewShipin;
import com.tortatix.dota2app.views.ViewZiliaoku;
import com.tortatix.dota2app.views.ViewZixun;
import com.tortatix.dota2app.views.ui.BottomNavBtn;
import com.tortatix.dota2app.views.ui.ImgBtn;
import com.tortatix.dota2app.views.ui.ZiliaokuNavBtn;

import java.util.Date;
import java.util.Vector;

import zero.logs.Logger;
import zero.ui.PopUps;

/**
 * 主活动，包含4个视图功能
 */
public class MainActivity extends MyActivity
{
	/**
	 * Given to the news and video views so that they can change the shared title text themselves.
	 */
	private TitleSetter titleSetter;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press is always far more than 2000 ms later and never exits.
	 */
	private long lastBackTime;
	
	private TextView title;
	private ImgBtn settingBtn;
	private LinearLayout ziliaokuNav; // 资料库导航栏
	private FrameLayout contentArea; // 用来显示视图
	/**
	 * The order of this list defines the tab ids 0 to 3, which the listener looks up with indexOf.
	 */
	private Vector<BottomNavBtn> bottomNavBtnV;
	/**
	 * Set to -1 before the first selection so that the first click differs from every button
	 * index.
	 */
	private int currNavId;
	/**
	 * The view currently attached to contentArea, or null before any tab is shown.
	 */
	private ViewBase currView;
	
	/**
	 * Each view is created on its first visit and then reused.
	 */
	private ViewZixun viewZixun;
	private ViewZiliaoku viewZiliaoku;
	private ViewBaohe viewBaohe;
	private ViewShipin viewShipin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lastBackTime = 0;

		// The second argument is a device tag made from the brand, the model, the SDK level and
		// the release.
		Logger.init("http://203.0.113.10/javalogs/log.php", Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.SDK_INT + " " + Build.VERSION.RELEASE);
		Logger.log(
		"设备信息：\n" +
		"PRODUCT: " + Build.PRODUCT + "\n" +
		"CPU_ABI: " + Build.CPU_ABI + "\n" +
		"TAGS: " + Build.TAGS + "\n" +
		"VERSION_CODES.BASE: 1\n" +
		"MODEL: " + Build.MODEL + "\n" +
		"VERSION.SDK_INT: " + Build.VERSION.SDK_INT + "\n" +
		"VERSION.RELEASE: " + Build.VERSION.RELEASE + "\n" +
		"DEVICE: " + Build.DEVICE + "\n" +
		"DISPLAY: " + Build.DISPLAY + "\n" +
		"BRAND: " + Build.BRAND + "\n" +
		"BOARD: " + Build.BOARD + "\n" +
		"FINGERPRINT: " + Build.FINGERPRINT + "\n" +
		"ID: " + Build.ID + "\n" +
		"MANUFACTURER: " + Build.MANUFACTURER + "\n" +
		"USER: " + Build.USER + "\n"
		);
		
		setContentView(R.layout.main_activity);

		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, kept in Global for other code to read.
        Global.wid0 = dm.widthPixels;
		
		Shares.init(this);
		Updater.init(this);
		
		titleSetter = new TitleSetter();
		
		bottomNavBtnV = new Vector<BottomNavBtn>();
		bottomNavBtnV.add((BottomNavBtn)findViewById(R.id.bottomNavBtn0));
		bottomNavBtnV.add((BottomNavBtn)findViewById(R.id.bottomNavBtn1));
		bottomNavBtnV.add((BottomNavBtn)findViewById(R.id.bottomNavBtn2));
		bottomNavBtnV.add((BottomNavBtn)findViewById(R.id.bottomNavBtn3));
		// Each button gets its label and two drawable ids.
		bottomNavBtnV.get(0).init("资讯", R.drawable.bottomnav0u, R.drawable.bottomnav0s);
		bottomNavBtnV.get(1).init("资料库", R.drawable.bottomnav1u, R.drawable.bottomnav1s);
		bottomNavBtnV.get(2).init("宝盒", R.drawable.bottomnav2u, R.drawable.bottomnav2s);
		bottomNavBtnV.get(3).init("视频", R.drawable.bottomnav3u, R.drawable.bottomnav3s);
		
		title = (TextView)findViewById(R.id.title);
		settingBtn = (ImgBtn)findViewById(R.id.settingBtn);
		ziliaokuNav = (LinearLayout)findViewById(R.id.ziliaokuNav);
		contentArea = (FrameLayout)findViewById(R.id.contentArea);
		
		BottomNavBtnOnClickListener bottomNavBtnOnClickListener = new BottomNavBtnOnClickListener();
		for (BottomNavBtn bottomNavBtn : bottomNavBtnV) {
			bottomNavBtn.setOnClickListener(bottomNavBtnOnClickListener);
		}
		
		settingBtn.setOnClickListener(new MyOnClickListener());
		
		// The listener is called directly rather than through a real tap. Because currNavId is -1,
		// the new-tab path runs and tab 0 is built and selected.
		currNavId = -1;
		bottomNavBtnOnClickListener.onClick(bottomNavBtnV.get(0)); // 默认显示 资讯
		
		// Turns on push messages for this app.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		
		// A message stored in Global at launch is handled only after the main screen and its tabs
		// exist.
		if (Global.launchMsg != null) {
			Global.dealWithCustomMessage(this, Global.launchMsg, false);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Date currDate = new Date();
			long currBackTime = currDate.getTime();
			// Example: a press at 10000 ms toasts and records 10000. A press at 11500 ms gives
			// 1500 < 2000 and exits. A press at 12500 ms instead would toast again and record
			// 12500.
			if (currBackTime - lastBackTime < 2000) {
				System.exit(0);
			}
			else {
				lastBackTime = currBackTime;
				PopUps.toast(this, "再按一次返回键退出完美刀塔");
			}
			// Consuming back here stops the default behaviour of finishing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if (v == settingBtn) {
				Global.openSetting(MainActivity.this);
			}
		}
	}
	
	/**
	 * Public so the tab views can keep a reference and set the title.
	 */
	public class TitleSetter 
	{
		public void set(String titleString) {
			title.setText(titleString);
		}
	}
	
	private class BottomNavBtnOnClickListener implements View.OnClickListener
	{	
		@Override
		public void onClick(View v) {
			BottomNavBtn currBottomNavBtn = (BottomNavBtn)v;
			// The button's position in bottomNavBtnV picks the case in the switch below.
			int navId = bottomNavBtnV.indexOf(currBottomNavBtn);
			Global.log("BottomNavBtnOnClickListener.onClick，navId=" + navId);
			
			if (currNavId != navId) {									
				// The old view is removed before the new one is added, so contentArea holds at
				// most one tab view.
				if (currView != null) {
					contentArea.removeView(currView);
					currView = null;
				}
				
				BottomNavBtn bottomNavBtn;
				// Marks the clicked button as selected and every other button as unselected.
				for (int i=0; i<bottomNavBtnV.size(); i++) {
					bottomNavBtn = bottomNavBtnV.get(i);
					if (currBottomNavBtn == bottomNavBtn) {
						bottomNavBtn.setSelected(true);
					}
					else {
						bottomNavBtn.setSelected(false);
					}
				}
				
				currNavId = navId;
				
				// Each case creates its view if needed, attaches and resumes it, and sets the
				// header. Tab 1 hides the title and shows its own navigation row, whose two
				// buttons go to ViewZiliaoku. The other tabs do the reverse.
				switch (currNavId) {
				case 0:
					if (viewZixun == null) viewZixun = new ViewZixun(MainActivity.this, titleSetter);
					contentArea.addView(currView = viewZixun);
					viewZixun.resume();
					title.setVisibility(View.VISIBLE);
					// The title is read from the view after resume, so it reflects that view's
					// current state.
					titleSetter.set(viewZixun.getTitleText());
					ziliaokuNav.setVisibility(View.INVISIBLE);
					break;
				case 1:
					if (viewZiliaoku == null) viewZiliaoku = new ViewZiliaoku(MainActivity.this, 
						(ZiliaokuNavBtn)findViewById(R.id.ziliaokuNavBtn0), 
						(ZiliaokuNavBtn)findViewById(R.id.ziliaokuNavBtn1)
					);
					contentArea.addView(currView = viewZiliaoku);
					viewZiliaoku.resume();
					title.setVisibility(View.INVISIBLE);
					ziliaokuNav.setVisibility(View.VISIBLE);
					break;
				case 2:
					if (viewBaohe == null) viewBaohe = new ViewBaohe(MainActivity.this);
					contentArea.addView(currView = viewBaohe);
					viewBaohe.resume();
					title.setVisibility(View.VISIBLE);
					titleSetter.set("宝盒首页");
					ziliaokuNav.setVisibility(View.INVISIBLE);
					break;
				case 3:
					if (viewShipin == null) viewShipin = new ViewShipin(MainActivity.this, titleSetter);
					contentArea.addView(currView = viewShipin);
					viewShipin.resume();
					title.setVisibility(View.VISIBLE);
					titleSetter.set(viewShipin.getTitleText());
					ziliaokuNav.setVisibility(View.INVISIBLE);
					break;
				}
			}
			else {
				// Same tab tapped again. The view is not null here because currNavId equals an id
				// only after that tab's view was created.
				switch (currNavId) {
				case 0: viewZixun.refresh(); break;
				case 1: viewZiliaoku.refresh(); break;
				case 2: viewBaohe.refresh(); break;
				case 3: viewShipin.refresh(); break;
				}
			}
		}
	}
}
