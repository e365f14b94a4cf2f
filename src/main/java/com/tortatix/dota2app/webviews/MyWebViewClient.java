/*
 * Tracks whether the current page load hit an error and reports the outcome to an ICtrl. A page
 * start clears the failure flag, an error sets the flag and reports at once, and a finish reports
 * completion only if no error came in between.
 */
package com.tortatix.dota2app.webviews;

import android.graphics.Bitmap;
import android.webkit.WebView;

import zero.net.CustomWebViewClient;

public class MyWebViewClient extends CustomWebViewClient {
	
	protected interface ICtrl {
		public void loadComplete ();
		public void loadError ();
		public void checkWarnOpeningVideo ();
		public void sendApp (String url);
	}
	
	protected ICtrl ctrl;
	
	/**
	 * This is reset on every page start, so an error on an earlier page never suppresses
	 * completion of the next one.
	 */
	private boolean loadFailed;
	
	public MyWebViewClient (ICtrl _ctrl) {
		this.ctrl = _ctrl;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		loadFailed = false;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!loadFailed) {
			ctrl.loadComplete();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		loadFailed = true;
		ctrl.loadError();
	}
}
