/*
 * Shows one web page whose URL, title, share icon and status texts come from the launching
 * intent's extras. The inner WebViewPage overrides hooks of WebViewDota2 to keep the title, the
 * share button and the share data in step with the page. It can also close the activity when a
 * JSONP script fails to parse. For fullscreen video it moves the page's custom view into
 * fullScreenContainer, hides the normal layout and forces landscape. The back key, backBtn2, the
 * page's hide callback and pausing all undo this through unFullScreen.
 */
package com.tortatix.dota2app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.net.Shares;
import com.tortatix.dota2app.views.ui.ImgBtn;
import com.tortatix.dota2app.webviews.WebViewDota2;

import zero.codec.JSON;
import zero.logs.Logger;
import zero.ui.PopUps;

/**
 * 展示网页、装备详情等的活动
 */
public class PageActivity extends MyActivity
{
	private LinearLayout container; // 普通模式时的容器
	private FrameLayout fullScreenContainer; // 全屏模式时的容器
	private WebViewPage wvp; // 用于展示页面
	private ImgBtn backBtn; // 普通模式时的 返回 按钮
	private ImgBtn backBtn2; // 全屏模式时的 返回 按钮
	private TextView title;
	private ImgBtn shareBtn;
	private TextView statusTxt2;
	
	/**
	 * Initial page URL, used as the share link when the page reports the site root instead.
	 */
	private String url0;
	/**
	 * Fallback share image for the same case.
	 */
	private String iconURL;
	/**
	 * Page titles are applied only when this is non-empty and the title differs from it.
	 */
	private String ignoreTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_activity);
		
		container = (LinearLayout)findViewById(R.id.container);
		fullScreenContainer = (FrameLayout)findViewById(R.id.fullScreenContainer);
		// The fullscreen container and its back button stay hidden until a video goes fullscreen.
		fullScreenContainer.setVisibility(View.INVISIBLE);
		
		backBtn = (ImgBtn)findViewById(R.id.backBtn);
		title = (TextView)findViewById(R.id.title);
		shareBtn = (ImgBtn)findViewById(R.id.shareBtn);
		
		backBtn2 = (ImgBtn)findViewById(R.id.backBtn2);
		backBtn2.setVisibility(View.INVISIBLE);
		
		statusTxt2  = (TextView)findViewById(R.id.statusTxt2);
		// Status text shown in the fullscreen area while the video loads.
		statusTxt2.setText("正在缓冲视频……");
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		iconURL = bundle.getString("iconURL");
		ignoreTitle = bundle.getString("ignoreTitle");
		String titleString = bundle.getString("title");
		Logger.log("设置标题：" + titleString);
		title.setText(titleString);
		// Hidden until setShare or setWindow makes it visible.
		shareBtn.setVisibility(View.INVISIBLE);
		
		MyOnClickListener listener = new MyOnClickListener();
		backBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);
		backBtn2.setOnClickListener(listener);
		
		String initText = bundle.getString("initText");
		String errorText = bundle.getString("errorText");
		
		FrameLayout wvpContainer = (FrameLayout)findViewById(R.id.wvpContainer);
		// The field is assigned within the addView call, so it is set before openPage below, whose
		// override calls wvp.checkWarnOpeningVideo.
		wvpContainer.addView(wvp = new WebViewPage(this));
		// Copied before openPage so the video warning check sees whether the user was already
		// warned.
		wvp.hasWarnedOpeningVideo = bundle.getBoolean("hasWarnedOpeningVideo");
		wvp.init(
			(TextView)findViewById(R.id.statusTxt),
			initText, 
			errorText
		);
		
		wvp.openPage(
			url0 = bundle.getString("url"),
			titleString,
			initText, 
			errorText
		);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= 11) wvp.onPause(); // API 11 以上才调用 WebView 的 onPause
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11) wvp.onResume(); // API 11 以上才调用 WebView 的 onResume
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the web view after the activity's own teardown.
		wvp.destroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(this + "，onKeyDown，keyCode=" + keyCode);
		// In fullscreen, back leaves fullscreen and skips super, so the activity is not finished.
		if (wvp.isFullScreen() && keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.log("视频全屏时按返回键，触发了 " + this + " 的 onKeyDown()");
			wvp.unFullScreen();
			return false;
		}
		else
		return super.onKeyDown(keyCode, event);
	}
	
	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			if (v == backBtn) finish();
			else if (v == shareBtn) Global.openShare(PageActivity.this);
			else if (v == backBtn2) wvp.unFullScreen();
		}
	}
	
	private class WebViewPage extends WebViewDota2
	{
		/**
		 * Set together in showCustomView and cleared together in unFullScreen. isFullScreen tests
		 * only the view.
		 */
		private WebChromeClient.CustomViewCallback currFullScreenCallback;
		private android.view.View currFullScreenView;
		
		protected boolean isFullScreen() {
			return currFullScreenView != null;
		}
		
		public WebViewPage(Context context) {
			super(context);
		}
		
		@Override
		protected void openPage(String url, String _title, String _initText, String _errorText) {
			// A URL containing "video/i.html" or "videoid=" triggers the video warning check
			// before loading.
			if (url.indexOf("video/i.html") > -1 || url.indexOf("videoid=") > -1) {
				wvp.checkWarnOpeningVideo();
			}
			super.openPage(url, _title, _initText, _errorText);
			// Shows the given title once the base class has opened the page.
			title.setText(_title);
		}
		
		// 设置窗口
		@Override
		protected void setWindow(JSON data) {
			// Changes the share button only when the key is present: true hides it, false shows
			// it.
			if (data.has("hideShareMenu")) {
				if (data.getBoolean("hideShareMenu")) shareBtn.setVisibility(View.INVISIBLE);
				else shareBtn.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected void setTitle(String titleString) {
			// Example: with ignoreTitle "X", the page title "X" is skipped and "Y" is shown. With
			// an empty ignoreTitle, page titles never replace the title from the intent.
			if (!ignoreTitle.equals("") && !ignoreTitle.equals(titleString)) {
				Logger.log("设置标题：" + titleString);
				title.setText(titleString);
			}
		}
		
		// 设置分享内容
		@Override
		protected void setShare(JSON data) {
			String url = data.getString("url");
			// When the page gives exactly the site root as its link, the page's own URL is shared
			// instead. The picture is handled the same way with iconURL.
			if (url.equals("http://www.dota2.com.cn")) {
				url = url0;
				Logger.log("修正分享地址为：" + url);
			}
			String pic = data.getString("pic");
			if (pic.equals("http://www.dota2.com.cn")) {
				pic = iconURL;
				Logger.log("修正图标地址为：" + pic);
			}
			Shares.setShare(
				PageActivity.this,
				pic,
				data.getString("title"),
				data.getString("desc"),
				url
			);
			// The button appears once share data exists, so tapping it always has something to
			// share.
			shareBtn.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected boolean consoleMessage(String sourceId, String message) {
			// The base class sees every message first and its handling takes priority.
			if (super.consoleMessage(sourceId, message)) return true;
			
			// A syntax error inside a JSONP callback script means the data failed to parse. The
			// alert's single button closes this activity through BackRunnable.
			if (sourceId.contains("?jsonpCallback") && message.contains("Uncaught SyntaxError")) {
				PopUps.alert(
					PageActivity.this,
					"数据出错，请返回。",
					"提示",
					"返回", 
					null,
					new BackRunnable(),
					null
				);
				return true;
			}
			
			return false;
		}
		
		private class BackRunnable implements Runnable
		{
			@Override
			public void run() {
				finish();
			}
		}
		
		@Override
		protected void showCustomView(android.view.View view, WebChromeClient.CustomViewCallback callback) {
			Logger.log("showCustomView，view=" + view);
			// While a fullscreen callback is held, a new custom view is refused by calling its
			// callback's onCustomViewHidden at once.
			if (currFullScreenCallback != null) {
				callback.onCustomViewHidden();
			}
			else if (currFullScreenView == null) {
				currFullScreenView = view;
				currFullScreenCallback = callback;
				container.setVisibility(View.INVISIBLE);
				fullScreenContainer.setVisibility(View.VISIBLE);
				backBtn2.setVisibility(View.VISIBLE);
				// The window goes fullscreen and landscape before the video view is added to the
				// now visible container.
				PageActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
				fullScreenContainer.addView(currFullScreenView);
			}
		}
		
		@Override
		protected void hideCustomView() {
			Logger.log("hideCustomView");
			unFullScreen();
		}
		
		private void unFullScreen() {
			// Guarded by the callback, so repeated calls do nothing. It notifies the page first,
			// then removes the view, clears the fullscreen flag and restores portrait and the
			// normal layout.
			if (currFullScreenCallback != null) {
				currFullScreenCallback.onCustomViewHidden();
				currFullScreenCallback = null;
				fullScreenContainer.removeView(currFullScreenView);
				currFullScreenView = null;
				PageActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				container.setVisibility(View.VISIBLE);
				fullScreenContainer.setVisibility(View.INVISIBLE);
				backBtn2.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		public void onPause() {
			super.onPause();
			// Leaving the activity also ends fullscreen. PageActivity.onPause calls this only on
			// API 11 and above.
			if (isFullScreen()) unFullScreen();
		}
	}
}
