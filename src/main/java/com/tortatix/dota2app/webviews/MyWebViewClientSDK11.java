/*
 * Intercepts WebView resource requests so that bundled assets or cached images are served instead
 * of network fetches, and catches the URLs a page uses to send commands to the app. Each request
 * passes through ordered checks: the video script addresses, then the command prefix, then site
 * resources, which are looked up first in assets and then in the image cache. Returning null lets
 * the WebView load the resource online.
 */
package com.tortatix.dota2app.webviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import zero.logs.Logger;

public class MyWebViewClientSDK11 extends MyWebViewClient {
	
	private Context context;
	
	public MyWebViewClientSDK11(Context _context, ICtrl _ctrl) {
		super(_ctrl);
		this.context = _context;
	}
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		
		WebResourceResponse web = null;
		
		// Both addresses get the same bundled script after the owner is asked to warn about video.
		// If the asset is missing, handling falls through to the checks below.
		if (url.equals("http://player.youku.com/jsapi") || url.equals("http://www.dota2.com.cn/app1/static/js/jsapi.jpg")) {
			ctrl.checkWarnOpeningVideo();
			InputStream in = FilesManager.getAssetInputStream("local/http/www.dota2.com.cn/app1/static/js/jsapi.js");
			if (in != null) {
				web = new WebResourceResponse("text/html", "utf-8", in);
				return web;
			}
		}
		
		if (url.indexOf("http://www.dota2.com.cn/app1/static/webview.html?sendapp=") == 0) {// 网页发给客户端的指令
			ctrl.sendApp(url);
			// An empty body answers the command request, so it never reaches the network.
			web = new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(new byte[0]));
			return web;
		}
		
		// Asset-folder URLs are rewritten to site URLs so that the same local lookup below serves
		// both forms.
		if (url.indexOf("file:///android_asset/local/http/www.dota2.com.cn/") == 0)
			url = url.replace("file:///android_asset/local/http/www.dota2.com.cn/", "http://www.dota2.com.cn/");
		
		// 站内资源优先使用本地资源
		if (url.indexOf("http://www.dota2.com.cn/") == 0) {
			
			InputStream in = null;
			
			// The query string is cut off, so a.js?v=2 maps to the same asset path as a.js.
			int id = url.indexOf("?");
			if (id > -1)
				url = url.substring(0, id);
			
			in = FilesManager.getAssetInputStream("local/" + FilesManager.url2path(url));
			
			if (in == null && url.matches("^(?i)http://www.dota2.com.cn/[^?&#]+\\.(jpg|png|gif)$")) {
				
				// 本地没有的图片：已缓存则读取缓存，否则下载到缓存
				Bitmap bmp = FilesManager.readBmp(url);
				// On a cache miss the image is only queued for download; this request still falls
				// through to the network.
				if (bmp == null) {
					Logger.log("缓存文件：" + url);
					LoadData.load(context, "image", url, null);
				}
				else {
					try {
						in = new FileInputStream(FilesManager.getImgCachePath(url));
					} catch (FileNotFoundException e) { }
				}
			}
			
			if (in != null) {
				Logger.log("使用本地资源：" + url);
				web = new WebResourceResponse("text/html", "utf-8", in);
				return web;
			}
			
			Logger.log("不使用本地资源：" + url);
		}
		
		Logger.log("使用线上资源：url=" + url);
		return web;
	}
}
