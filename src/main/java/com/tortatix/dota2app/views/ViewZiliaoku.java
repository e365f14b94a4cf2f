/*
 * Shows an offline reference section of two tabs, each a web view embedded in its own container
 * and bound to a local asset page. Selecting a tab hides the previous container, shows the chosen
 * one and loads its page once; a failed load clears the loaded flag so the next refresh retries.
 * Loading waits until the first-use alert is confirmed, which clears a stored flag and refreshes
 * the selected tab.
 */
package com.tortatix.dota2app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.views.ui.ZiliaokuNavBtn;
import com.tortatix.dota2app.webviews.WebViewDota2;

import java.util.Vector;

import zero.ui.PopUps;

public class ViewZiliaoku extends ViewBase {
	private Vector<ZiliaokuNavBtn> subNavBtnV;
	private Vector<WebViewEmbed> wveV;
	private WebViewEmbed currWVE;
	/**
	 * Stays -1 until resume selects the first tab; resume also uses it as its run-once flag.
	 */
	private int currNavId;
	
	public ViewZiliaoku(Context context, ZiliaokuNavBtn firstNavBtn, ZiliaokuNavBtn secondNavBtn) {
		super(context);
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_ziliaoku, this);
		
		subNavBtnV = new Vector<ZiliaokuNavBtn>();
		subNavBtnV.add(firstNavBtn);
		subNavBtnV.add(secondNavBtn);
		subNavBtnV.get(0).init("英雄", true);
		subNavBtnV.get(1).init("物品", false);
		
		wveV = new Vector<WebViewEmbed>();
		wveV.add(new WebViewEmbed(context));
		wveV.add(new WebViewEmbed(context));
		
		currNavId = -1;
		// Both web views are attached to containers that start hidden, and nothing loads until a
		// tab is selected.
		wveV.get(0).init(
				context,
				(FrameLayout)findViewById(R.id.wveContainer0),
				((TextView)findViewById(R.id.statusTxt0)),
				"英雄列表",
				"file:///android_asset/local/http/www.game-portal.example/app1/heroes/index.html");
		wveV.get(1).init(
				context,
				(FrameLayout)findViewById(R.id.wveContainer1),
				((TextView)findViewById(R.id.statusTxt1)),
				"物品列表",
				"file:///android_asset/local/http/www.game-portal.example/app1/items/index.html");
		
		// The alert shows on every construction until its runnable stores false for this flag.
		if (Global.getBoolean("firstUseZiliaoku", true)) {
			PopUps.alert(context, "您正在使用离线资料库（技能演示视频、英雄攻略除外），不会耗费流量，请放心使用。", null, null, null, new FirstUseZiliaokuYesRunnable(), null);
		}
	}
	
	public void resume() {
		if (currNavId > -1) {
			return;
		}
		
		SubNavBtnOnClickListener subNavBtnOnClickListener = new SubNavBtnOnClickListener();
		for (ZiliaokuNavBtn subNavBtn : subNavBtnV) {
			subNavBtn.setOnClickListener(subNavBtnOnClickListener);
		}
		
		subNavBtnOnClickListener.onClick(subNavBtnV.get(0));
	}
	
	/**
	 * Loading is blocked while the first-use flag is still true; currWVE is the web view of the
	 * selected tab.
	 */
	public void refresh() {
		if (! Global.getBoolean("firstUseZiliaoku", true)) {
			currWVE.refresh();
		}
	}
	
	private class SubNavBtnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ZiliaokuNavBtn currSubNavBtn = (ZiliaokuNavBtn)view;
			int navId = subNavBtnV.indexOf(currSubNavBtn);
			Global.log("SubNavBtnOnClickListener.onClick，navId="+navId);
			if (currNavId != navId) {
				// Hides the old container first, so only the selected tab's container is visible.
				if (currWVE != null) {
					currWVE.container.setVisibility(View.INVISIBLE);
					currWVE = null;
				}
				
				for (ZiliaokuNavBtn subNavBtn : subNavBtnV) {
					if (currSubNavBtn == subNavBtn) {
						subNavBtn.setSelected(true);
					} else {
						subNavBtn.setSelected(false);
					}
				}
				
				currNavId = navId;
				currWVE = wveV.get(currNavId);
				currWVE.container.setVisibility(View.VISIBLE);
				// Loads the page only on its first visit, since WebViewEmbed.refresh checks
				// isLoad.
				refresh();
			} else {
				refresh();
			}
		}
	}
	
	private class WebViewEmbed extends WebViewDota2 {
		private FrameLayout container;
		/**
		 * Set before openPage so repeated refreshes do not reopen the page; loadError clears it so
		 * a later refresh retries.
		 */
		private boolean isLoad;
		private String pageURL;
		
		public WebViewEmbed(Context context) {
			super(context);
		}
		
		private void init(Context context, FrameLayout _container, TextView statusTxt, String name, String _pageURL) {
			container = _container;
			container.addView(this);
			container.setVisibility(View.INVISIBLE);
			
			pageURL = _pageURL;
			isLoad = false;
			
			super.init(statusTxt, "正在初始化"+name+"……", "初始化"+name+"失败。");
		}
		
		private void refresh() {
			if (! isLoad) {
				isLoad = true;
				openPage(pageURL, "", initText, errorText);
			}
		}
		
		@Override
		public void loadError() {
			super.loadError();
			
			isLoad = false;
		}
	}
	
	/**
	 * Passed to the first-use alert; when run it clears the flag for good and loads the selected
	 * tab, which refresh had skipped until now.
	 */
	private class FirstUseZiliaokuYesRunnable implements Runnable {
		@Override
		public void run() {
			Global.putBoolean("firstUseZiliaoku", false);
			refresh();
		}
	}
}
