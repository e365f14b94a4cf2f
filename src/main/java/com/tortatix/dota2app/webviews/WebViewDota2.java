/*
 * Hosts a WebView whose pages talk to the app in both directions. Pages send JSON commands either
 * as intercepted URLs or as console messages starting with "sendapp="; markSendApp drops repeats,
 * and RunSendApp dispatches the rest through Global.post. The app replies by posting a
 * javascript:app2js call, after which the page fetches the reply body through
 * androidAppInfo.getData. A status TextView is shown while loading or on error, and the WebView is
 * shown once loading completes. Hero and item data are read once into static fields shared by all
 * instances, and jsonDataMap caches fetched JSON and also serves as the reply lock. init must run
 * before any page loads.
 */
package com.tortatix.dota2app.webviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

import java.util.Date;
import java.util.HashMap;

import zero.codec.JSON;
import zero.logs.Logger;
import zero.net.CustomWebChromeClient;
import zero.net.SetWebView;
import zero.net.Utils;
import zero.ui.PopUps;

@SuppressLint({ "ViewConstructor", "JavascriptInterface" })
public class WebViewDota2 extends WebView implements MyWebViewClient.ICtrl {

	// Keyed by each hero's "name" field and used to find display names from hero page URLs.
	public static HashMap<String, JSON> heroesJSONMap;
	public static JSON itemsJSON;
	// Caches JSON fetched for getJSON commands, keyed by request URL. Its null state marks whether
	// the static data has been loaded.
	public static HashMap<String, JSON> jsonDataMap;
	
	private TextView statusTxt;
	
	protected String initText;
	protected String errorText;
	
	// Once the page reports loadPageStart, the WebViewClient's finish no longer reveals the view;
	// the page's own loadComplete or loadPageComplete command does that instead.
	private boolean hasAppJS;
	
	public boolean hasWarnedOpeningVideo;
	
	// Holds the time each command was last seen, for markSendApp.
	private HashMap<String, Long> sendappMap;
	
	// Holds the last reply built by getJSONFinished. Only one reply is kept, so a newer reply
	// replaces one the page has not yet read.
	private JSON app2jsJSON;
	
	@SuppressWarnings({ "deprecation" })
	public WebViewDota2 (Context context) {
		super(context);
		
		// jsonDataMap doubles as the loaded marker, so only the first instance parses the asset
		// files.
		if (jsonDataMap == null) {
			
			JSON heroesJSON = FilesManager.readAssetJSON("local/http/www.dota2.com.cn/app1/data/heroes.json", "var json_heroesData=");
			
			heroesJSONMap = new HashMap<String, JSON>();
			// This counts down from length-1 to 0, so when two heroes share a name, the one with
			// the lowest index is stored last and wins.
			for (int i = heroesJSON.length(); i --> 0; ) {
				JSON herojson = heroesJSON.getJSON(i);
				heroesJSONMap.put(herojson.getString("name"), herojson);
			}
			
			itemsJSON = FilesManager.readAssetJSON("local/http/www.dota2.com.cn/app1/data/items.json", "var json_itemsData=");
			jsonDataMap = new HashMap<String, JSON>();
		}
		
		this.hasAppJS = false;
	}
	
	public void init (TextView _statusTxt, String _initText, String _errorText) {
		
		this.statusTxt = _statusTxt;
		this.initText = _initText;
		this.errorText = _errorText;
		
		SetWebView.set(this, Color.BLACK);
		
		WebSettings settings = this.getSettings();
		
		settings.setDatabasePath(FilesManager.getLocalStorageFolderPath());
		
		this.setWebChromeClient(new MyWebChromeClient());
		
		// shouldInterceptRequest exists only from API 11, so older devices get the plain client
		// and no local asset substitution.
		if (Build.VERSION.SDK_INT < 11)
			this.setWebViewClient(new MyWebViewClient(this));
		else
			this.setWebViewClient(new MyWebViewClientSDK11(this.getContext(), this));
		
		// This must be created before any command arrives, because both sendApp and consoleMessage
		// read it through markSendApp.
		this.sendappMap = new HashMap<String, Long>();
		
		this.addJavascriptInterface(new AndroidAppInfo(), "androidAppInfo");
	}
	
	// JS callback
	private class AndroidAppInfo {
		@JavascriptInterface
		public String getData (String code) {
			// Uses the same lock under which getJSONFinished replaces app2jsJSON. The code
			// argument is ignored, and the latest reply is always returned.
			synchronized (jsonDataMap) {
				return app2jsJSON.toString();
			}
		}
	}
	
	private class App2JSRun implements Runnable {
		
		private String code;
		
		public App2JSRun (String _code) {
			this.code = _code;
		}
		
		@Override
		public void run () {
			loadUrl(code);
		}
	}
	
	public void app2js (String data) {
		
		// The data is URL-encoded before it is placed inside the single-quoted argument of app2js,
		// so the page must decode it.
		String code = Utils.urlencode(data);
		
		// getJSONFinished calls this from a worker thread, and WebView.loadUrl belongs on the UI
		// thread, so the call is posted through Global.post.
		Global.post(new App2JSRun("javascript:app2js('" + code + "');"));
	}
	
	@Override
	public void sendApp (String url) {
		if (this.markSendApp(url)) {
			
			// The prefix is stripped and the rest is URL-decoded, so sendapp=%7B%22action%22...
			// becomes {"action"...}.
			String code = url.replace("http://www.dota2.com.cn/app1/static/webview.html?sendapp=", "");
			String data = Utils.urldecode(code);
			
			Global.post(new RunSendApp(data));
		}
	}
	
	private class RunSendApp implements Runnable {
		
		private String data;
		
		public RunSendApp (String _data) {
			this.data = _data;
		}
		
		@Override
		public void run () {
			
			Logger.log("data=" + data);
			
			Context context = getContext();
			
			JSON json = new JSON();
			
			boolean dataParsed = json.decode(data);
			if (!dataParsed) {
				PopUps.toast(context, "解析 data 失败");
			}
			else {
				
				String action = json.getString("action");
				if (action == null) {
					PopUps.toast(context, "解析 action 失败");
				}
				else if (action.equals("openUrl")) {
					
					String url = json.getString("url");
					
					String appTitle = "";
					String appSite = "网页";
					String initText = "正在加载……";
					String errorText = "加载失败。";
					
					// Hero and item links that use a "#!/" fragment become bundled pages with the
					// name as the query; for example, heroes/i.html#!/axe becomes the local
					// heroes/i.html?axe.
					if (url.indexOf("http://www.dota2.com.cn/app1/heroes/i.html#!/") == 0)
						url = url.replace("http://www.dota2.com.cn/app1/heroes/i.html#!/", "local://heroes/i.html?");
					else if (url.indexOf("http://www.dota2.com.cn/app1/items/i.html#!/") == 0)
						url = url.replace("http://www.dota2.com.cn/app1/items/i.html#!/", "local://items/i.html?");
					
					if (url.indexOf("local://") == 0)
						url = url.replace("local://", "file:///android_asset/local/http/www.dota2.com.cn/app1/");
					
					Logger.log("url=" + url);
					
					if (url.indexOf("file:///android_asset/local/http/www.dota2.com.cn/app1/heroes/i.html?") == 0) {
						String heroName = url.replace("file:///android_asset/local/http/www.dota2.com.cn/app1/heroes/i.html?", "");
						appTitle = heroesJSONMap.get(heroName).getString("name_l");
						appSite = "";
						initText = "正在召唤“" + appTitle + "”……";
						errorText = "召唤“" + appTitle + "”失败。";
					}
					else if (url.indexOf("file:///android_asset/local/http/www.dota2.com.cn/app1/items/i.html?") == 0) {
						String itemName = url.replace("file:///android_asset/local/http/www.dota2.com.cn/app1/items/i.html?", "");
						appTitle = itemsJSON.getJSON(itemName).getString("dname");
						appSite = "";
						initText = "入手“" + appTitle + "”中……";
						errorText = "入手“" + appTitle + "”失败。";
					}
					
					// A "_self" target reloads this view with the new status texts. Any other
					// target, or no target, opens a separate page through Global.openPage.
					if (json.has("target") && json.getString("target").equals("_self"))
						openPage(url, appTitle, initText, errorText);
					else
						Global.openPage(context, url, FilesManager.getIcon150x150ImgPath(), appTitle, appSite, initText, errorText, false, false);
				}
				else if (action.equals("openPic")) {
					String picUrl = json.getString("picUrl");
					Global.openImage(context, picUrl);
				}
				else if (action.equals("setWindow")) {
					setWindow(json);
					if (json.has("title"))
						setTitle(json.getString("title"));
				}
				else if (action.equals("setShare")) {
					setShare(json);
				}
				else if (action.equals("playVideo")) {
					Global.openVideo(context, json.getString("url"));
				}
				else if (action.equals("addLoading")) {
					// 无需处理
				}
				else if (action.equals("removeLoading")) {
					// 无需处理
				}
				else if (action.equals("loadPageStart")) {
					loadPageStart();
				}
				else if (action.equals("loadComplete")) {
					loadComplete2();
				}
				else if (action.equals("loadPageComplete")) {
					loadPageComplete();
				}
				else if (action.equals("getJSON")) {
					// Runs on its own thread, so reading assets or starting a download does not
					// block the thread that dispatches commands.
					new Thread(new GetJSON(json)).start();
				}
			}
		}
		
		private class GetJSON implements Runnable {
			
			private JSON json;
			
			public GetJSON (JSON _json) {
				this.json = _json;
			}
			
			@Override
			public void run () {
				
				String url = json.getString("url");
				
				JSON cachedJSON;
				synchronized (jsonDataMap) {
					cachedJSON = jsonDataMap.get(url);
				}
				
				if (cachedJSON != null) {
					Logger.log("使用已记录的JSON");
					// Passing a null url keeps an already cached entry from being stored again.
					getJSONFinished(null, cachedJSON);
				}
				else if (url.indexOf("http") == 0) {
					LoadData.load(getContext(), "json", url, new GetJSONFinishedRunnable(url));
				}
				else {
					// Other URLs are treated as paths relative to the bundled app folder; a
					// leading "../" is replaced by that folder's asset path.
					getJSONFinished(url, FilesManager.readAssetJSON(url.replace("../", "local/http/www.dota2.com.cn/app1/"), null));
				}
			}
			
			private class GetJSONFinishedRunnable implements Runnable {
				
				private String url;
				
				public GetJSONFinishedRunnable (String _url) {
					this.url = _url;
				}
				
				@Override
				public void run () {
					// Runs after LoadData finishes and reads the downloaded file through
					// FilesManager.readJSON.
					getJSONFinished(url, FilesManager.readJSON(url, true));
				}
			}
			
			/**
			 * Caches a successful result under url, then builds {"callbackKey":..., "data":...},
			 * leaving out data on failure. It stores this as app2jsJSON and calls app2js with the
			 * key, so the page can fetch the reply through getData.
			 */
			private void getJSONFinished (String url, JSON jsonDataJSON) {
				synchronized (jsonDataMap) {
					if (jsonDataJSON == null)
						Logger.log("加载JSON失败");
					else if (url != null)
						jsonDataMap.put(url, jsonDataJSON);
					
					JSON resultJSON = new JSON();
					// Decoding "{}" gives an empty object on which to set the reply fields.
					resultJSON.decode("{}");
					resultJSON.setString("callbackKey", json.getString("callbackKey"));
					if (jsonDataJSON != null)
						resultJSON.setJSON("data", jsonDataJSON);
					app2jsJSON = resultJSON;
					
					app2js(json.getString("callbackKey"));
				}
			}
		}
		
		// 拷贝视频
		private void copyVideo(String heroName) {
			String url = "http://www.dota2.com.cn/app1/static/avatar/" + heroesJSONMap.get(heroName).getString("img") + ".m4v";
			FilesManager.getVideoCachePath(url);
		}
	}
	
	// Shows the loading text, hides the view and stops the current load before loading the new
	// URL. The text stays until a completion or an error arrives.
	protected void openPage(String url, String _title, String _initText, String _errorText) {
		this.initText = _initText;
		this.errorText = _errorText;
		
		this.statusTxt.setText(this.initText);
		this.statusTxt.setVisibility(View.VISIBLE);
		this.setVisibility(View.INVISIBLE);
		this.stopLoading();
		
		this.loadUrl(url);
	}
	
	// The setWindow, setTitle and setShare commands reach these empty hooks for subclasses to fill
	// in.
	protected void setWindow(JSON json) { }
	
	protected void setTitle(String title) { }
	
	protected void setShare(JSON json) { }
	
	private void loadPageStart() {
		this.hasAppJS = true;
	}
	
	@Override
	public void loadComplete () {
		// Pages that announced loadPageStart reveal themselves through their own commands, so the
		// WebViewClient's finish is ignored for them.
		if (!this.hasAppJS) {
			this.statusTxt.setVisibility(View.INVISIBLE);
			this.setVisibility(View.VISIBLE);
		}
	}
	
	protected void loadComplete2() {
		this.statusTxt.setVisibility(View.INVISIBLE);
		this.setVisibility(View.VISIBLE);
	}
	
	protected void loadPageComplete() {
		this.statusTxt.setVisibility(View.INVISIBLE);
		this.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void loadError () {
		// Shows the errorText set by init or by the latest openPage.
		this.statusTxt.setText(this.errorText);
		this.statusTxt.setVisibility(View.VISIBLE);
		this.setVisibility(View.INVISIBLE);
	}
	
	private class MyWebChromeClient extends CustomWebChromeClient {
		
		@Override
		public boolean onConsoleMessage (ConsoleMessage consoleMessage) {
			
			String sourceId = consoleMessage.sourceId();
			int lineNumber = consoleMessage.lineNumber();
			String message = consoleMessage.message();
			
			Logger.log(sourceId + "，第 " + lineNumber + " 行，" + message);
			
			// Console output is also scanned for commands, as a second channel besides intercepted
			// URLs.
			if (sourceId != null && message != null) {
				consoleMessage(sourceId, message);
			}
			
			return super.onConsoleMessage(consoleMessage);
		}
		
		@Override
		public void onReceivedTitle (WebView view, String title) {
			super.onReceivedTitle(view, title);
			setTitle(title);
		}
		
		@Override
		public void onShowCustomView (View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			showCustomView(view, callback);
		}
		
		@Override
		public void onHideCustomView () {
			super.onHideCustomView();
			hideCustomView();
		}
	}
	
	// Returns true when the message starts with "sendapp=". Unlike sendApp, the JSON after the
	// prefix is passed on without URL decoding; for example, sendapp={"action":"openPic",...} runs
	// openPic directly.
	protected boolean consoleMessage(String sourceId, String message) {
		
		boolean hasSendApp;
		
		int id = message.indexOf("sendapp=");
		if (id == 0) {
			hasSendApp = true;
			if (this.markSendApp(message))
				Global.post(new RunSendApp(message.replace("sendapp=", "")));
		}
		else
			hasSendApp = false;
		
		return hasSendApp;
	}
	
	protected void showCustomView (View view, WebChromeClient.CustomViewCallback callback) { }
	
	protected void hideCustomView () { }
	
	@Override
	public void checkWarnOpeningVideo () {
		// Warns at most once, unless hasWarnedOpeningVideo is cleared.
		if (!this.hasWarnedOpeningVideo) {
			this.hasWarnedOpeningVideo = true;
			// This is reached from shouldInterceptRequest, which WebView calls off the UI thread,
			// so the window and dialog work is posted.
			Global.post(new WarnOpeningVideoRunnable());
		}
	}
	
	private class WarnOpeningVideoRunnable implements Runnable {
		@Override
		public void run () {
			warnOpeningVideo();
		}
	}
	
	private void warnOpeningVideo () {
		Context context = this.getContext();
		
		// The context must be an Activity. The keep-screen-on flag is set before the WIFI check,
		// so it applies even when no warning is shown.
		Activity activity = (Activity)context;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if (!Global.warnWIFI)
			return;
		
		boolean isWIFI;
		
		String netState = Utils.getNetworkState(context);
		// Only this exact state string counts as non-WIFI; any other value, including an unknown
		// state, is treated as WIFI.
		if (netState.equals("非WIFI")) {
			isWIFI = false;
		}
		else {
			isWIFI = true;
		}
		
		if (!isWIFI) {
			String message = "当前网络环境为非WIFI环境，加载视频可能耗费很大流量。\n您确认要观看视频么？";
			
			// Confirming does nothing more, since its action is null. Cancelling runs
			// CancelOpenVideoRunnable, which finishes the activity.
			PopUps.alert(
				context,
				message,
				"确认观看视频",
				"确认！",
				"还是算了吧。",
				null,
				new CancelOpenVideoRunnable()
			);
		}
	}
	
	private class CancelOpenVideoRunnable implements Runnable {
		
		@Override
		public void run () {
			Context context = getContext();
			Activity activity = (Activity)context;
			activity.finish();
		}
	}
	
	// 同一指令 1 秒内只处理一次
	private boolean markSendApp (String code) {
		// Target fields are stripped, so the same command sent with _blank and with _self counts
		// as one key.
		String key = code.replace("\"target\":\"_blank\"", "");
		key = key.replace("\"target\":\"_self\"", "");
		if (!this.sendappMap.containsKey(key))
			this.sendappMap.put(key, 0L);
		long time0 = this.sendappMap.get(key);
		long time1 = new Date().getTime();
		this.sendappMap.put(key, time1);
		
		// A command first seen at t=5000 passes (5000-0). A repeat at 5400 gives 400 and is
		// dropped. Because the time is updated even on a drop, a command repeated every 500 ms
		// stays blocked.
		return time1 - time0 >= 1000;
	}
}
