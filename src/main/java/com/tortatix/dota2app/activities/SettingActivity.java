/*
 * Builds a settings screen whose rows clear the file cache, toggle the Wi-Fi warning, share the
 * app, check for updates, show the version log, open the about screen and open feedback. onCreate
 * binds every row to one SettingOnClickListener that dispatches on the clicked view. The back
 * button and the left area share a separate listener that finishes the activity. Each row click
 * first dims the row through setClickEffect, which restores it 500 ms later. The Wi-Fi toggle
 * keeps Global.warnWIFI and its persisted value in step, and the cache size label is recomputed
 * after every clear.
 */
package com.tortatix.dota2app.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;
import com.tortatix.dota2app.net.Shares;
import com.tortatix.dota2app.net.Updater;
import com.tortatix.dota2app.common.umeng.UMFeedback;
import com.tortatix.dota2app.views.ui.ImgBtn;

import zero.logs.Logger;
import zero.net.Utils;
import zero.ui.PopUps;

public class SettingActivity extends MyActivity {
	private View leftArea;
	private ImgBtn backBtn;

	private FrameLayout itemClearImageCache;
	private TextView itemClearImageCache_txt1;
	private TextView itemClearImageCache_txt2;

	private FrameLayout itemWifiWarning;
	private ImageView itemWifiWarning_img;
	
	private FrameLayout itemTuijian;
	private FrameLayout itemCheckUpdates;
	private TextView itemCheckUpdates_txt1;
	private TextView itemCheckUpdates_txt2;
	private FrameLayout itemVersionLog;
	private FrameLayout itemAboutUs;
	private FrameLayout itemComment;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);

		leftArea = findViewById(R.id.leftArea);
		backBtn = (ImgBtn) findViewById(R.id.backBtn);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		leftArea.setOnClickListener(myOnClickListener);
		backBtn.setOnClickListener(myOnClickListener);

		itemClearImageCache = (FrameLayout) findViewById(R.id.itemClearImageCache);
		itemClearImageCache_txt1 = (TextView) findViewById(R.id.itemClearImageCache_txt1);
		itemClearImageCache_txt1.setText("清除缓存");
		itemClearImageCache_txt2 = (TextView) findViewById(R.id.itemClearImageCache_txt2);
		// Shows the current total cache size formatted by Utils.bytesNum2Str; the clear handler
		// refreshes it after every attempt.
		itemClearImageCache_txt2.setText(Utils.bytesNum2Str(FilesManager.getBytesTotal()));

		itemWifiWarning = (FrameLayout) findViewById(R.id.itemWifiWarning);
		itemWifiWarning_img = (ImageView) findViewById(R.id.itemWifiWarning_img);
		// The switch image reflects Global.warnWIFI at creation; the click handler swaps it on
		// each toggle.
		itemWifiWarning_img.setImageResource(Global.warnWIFI?R.drawable.switchs:R.drawable.switchu);

		itemTuijian = (FrameLayout) findViewById(R.id.itemTuijian);
		
		itemCheckUpdates = (FrameLayout) findViewById(R.id.itemCheckUpdates);
		itemCheckUpdates_txt1 = (TextView) findViewById(R.id.itemCheckUpdates_txt1);
		itemCheckUpdates_txt1.setText("检查版本更新");
		itemCheckUpdates_txt2 = (TextView) findViewById(R.id.itemCheckUpdates_txt2);
		itemCheckUpdates_txt2.setText("当前" + Global.VERSION);

		itemVersionLog = (FrameLayout) findViewById(R.id.itemVersionLog);
		itemAboutUs = (FrameLayout) findViewById(R.id.itemAboutUs);
		itemComment = (FrameLayout) findViewById(R.id.itemComment);

		SettingOnClickListener settingOnClickListener = new SettingOnClickListener();
		itemClearImageCache.setOnClickListener(settingOnClickListener);
		itemWifiWarning.setOnClickListener(settingOnClickListener);
		
		itemTuijian.setOnClickListener(settingOnClickListener);
		itemCheckUpdates.setOnClickListener(settingOnClickListener);
		itemVersionLog.setOnClickListener(settingOnClickListener);
		itemAboutUs.setOnClickListener(settingOnClickListener);
		itemComment.setOnClickListener(settingOnClickListener);
	}

	/**
	 * setAlpha exists only from API level 11, so older devices get no dimming, and the scheduled
	 * reset checks the same level.
	 */
	private void setClickEffect(View v) {
		if(Build.VERSION.SDK_INT>=11) {
			v.setAlpha(0.6f);
		}
		
		// 延时重置样式
		Global.postDelayed(new ResetRunnable(v), 500);
	}
	
	/**
	 * Holds the row to restore. It is posted through Global.postDelayed, so it may run after the
	 * activity has finished; it only touches the view's alpha.
	 */
	private class ResetRunnable implements Runnable {
		private View v;
		
		public ResetRunnable(View _v) {
			v = _v;
		}
		
		public void run() {
			if(Build.VERSION.SDK_INT>=11)
				v.setAlpha(1f);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if(v == leftArea || v == backBtn) {
				SettingActivity.this.finish();
			}
		}
	}

	private class SettingOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if(v == itemClearImageCache) {
				setClickEffect(v);
				
				// The size is checked first so an empty cache gets its own message instead of a
				// success report. The label below is refreshed after every branch.
				if(FilesManager.getBytesTotal() > 0) {
					if(FilesManager.clearAll()) {
						PopUps.alert(SettingActivity.this, "清除缓存成功", null, null, null, null, null);
					} else {
						PopUps.alert(SettingActivity.this, "清除缓存失败", null, null, null, null, null);
					}
				} else {
					PopUps.alert(SettingActivity.this, "没有可清除项目", null, null, null, null, null);
				}

				itemClearImageCache_txt2.setText(Utils.bytesNum2Str(FilesManager.getBytesTotal()));
			}
			else if(v == itemWifiWarning) {
				setClickEffect(v);
				
				// The in-memory flag is flipped first and then persisted under "warnWIFI", so
				// later reads of either source agree.
				Global.warnWIFI = !Global.warnWIFI;
				Global.putBoolean("warnWIFI", Global.warnWIFI);
				
				Logger.log("warnWIFI=" + Global.warnWIFI);
				
				itemWifiWarning_img.setImageResource(Global.warnWIFI?R.drawable.switchs:R.drawable.switchu);
			}
			
			else if(v == itemTuijian) {
				setClickEffect(v);
				
				// Content is set on Shares first, and Global.openShare is called only after that.
				Shares.setShare(SettingActivity.this, FilesManager.getIcon150x150ImgPath(), "DOTA2er必备手机软件「完美刀塔」", 
						"发现一个很不错的DOTA2手机辅助软件「完美刀塔」，软件下载：http://www.game-portal.example/event/201407/mobile/", 
						"http://www.game-portal.example/event/201407/mobile/"
				);
				Global.openShare(SettingActivity.this);
			}
			
			else if(v == itemCheckUpdates) {
				setClickEffect(v);
				
				Updater.checkVersion(SettingActivity.this);
			}
			
			else if(v == itemVersionLog) {
				setClickEffect(v);

				String versionLogURL = "http://www.game-portal.example/app1/version/history_android.html";
			
				String showURL = versionLogURL;
				
				// When offline, the cached copy of the log is shown if one exists, and otherwise
				// the copy bundled in assets.
				if(Utils.getNetworkState(SettingActivity.this).equals("未联网")) {
					if(FilesManager.hasHTM(versionLogURL)) {
						showURL = "file://" + FilesManager.getHTMCachePath(versionLogURL);
					} else {
						showURL = "file:///android_asset/local/http/www.game-portal.example/app1/version/history_android.html";
					}
				} else {
					// The random query value makes each online page URL differ, so a cached
					// response for an identical URL is not reused. LoadData.load gets the plain
					// URL, the same key that hasHTM and getHTMCachePath look up offline.
					showURL += "?ran=" + Math.random();
					LoadData.load(SettingActivity.this, "htm", versionLogURL, null);
				}
				
				Global.log("pageURL=" + showURL);
				
				Global.openPage(
					SettingActivity.this,
					showURL, 
					FilesManager.getIcon150x150ImgPath(), 
					"版本更新日志", 
					"", 
					"正在加载……", 
					"加载失败。",
					false,
					false
				);
			}
			
			else if(v == itemAboutUs) {
				setClickEffect(v);
				
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
			
			else if(v == itemComment) {
				setClickEffect(v);
				
				UMFeedback.openFeedback(SettingActivity.this);
			}
		}
	}
}
