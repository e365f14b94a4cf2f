/*
 * Holds app-wide state and shortcuts for the rest of the app. Global.init must run first: it
 * records the package name and version, creates the Handler behind post, and opens the
 * SharedPreferences file behind the get and put methods. The open methods build explicit intents
 * for the app's activities. openPage and openVideo first check the network: they stop with a toast
 * when offline, and when warnWIFI is on they ask before loading video off WIFI. Push messages that
 * arrive before init are parked in launchMsg; later ones can open a page from their custom text or
 * "url" extra.
 */
package com.tortatix.dota2app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.umeng.message.entity.UMessage;
import com.tortatix.dota2app.activities.ImageActivity;
import com.tortatix.dota2app.activities.PageActivity;
import com.tortatix.dota2app.activities.SettingActivity;
import com.tortatix.dota2app.activities.ShareActivity;
import com.tortatix.dota2app.activities.ShipinPaneActivity;
import com.tortatix.dota2app.activities.VideoActivity;
import com.tortatix.dota2app.files.FilesManager;

import zero.logs.Logger;
import zero.net.Utils;
import zero.ui.PopUps;

public final class Global {
	
	public static String PACKAGE_NAME;
	public static String VERSION;
	
	/**
	 * Read once in init from key "warnWIFI", defaulting to true; putBoolean does not update this
	 * copy.
	 */
	public static boolean warnWIFI;
	
	public static int wid0=0;
	
	/**
	 * Name of the private SharedPreferences file that init opens.
	 */
	public static final String SO_KEY="so20141121103200";
	
	private static SharedPreferences preferces;
	
	/**
	 * One editor shared by every put method; each put commits at once, so writes are never
	 * batched.
	 */
	private static SharedPreferences.Editor editor;
	
	/**
	 * Must run before post, getBoolean, putString and the others, because they use handler,
	 * preferces and editor, which stay null until this runs.
	 */
	public static void init(Context context){
		
		// Once this is true, dealWithCustomMessage acts on messages instead of storing them in
		// launchMsg.
		isInit=true;
		
		PACKAGE_NAME=context.getPackageName();
		
		try{
			
			VERSION=context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionName;
		}
		catch(PackageManager.NameNotFoundException e){
			
			// Fallback version text, which the about screen shows as "v0.0".
			VERSION="0.0";
		}
		
		// The no-argument Handler binds to the calling thread's Looper, so call init on a thread
		// that has one; post and postDelayed run there.
		handler=new Handler();
		
		preferces=context.getSharedPreferences(SO_KEY, Context.MODE_PRIVATE);
		editor=preferces.edit();
		
		warnWIFI=getBoolean("warnWIFI", true);
		Logger.log("warnWIFI="+warnWIFI);
	}
	
	private static Handler handler;
	
	public static void post(Runnable r){
		
		handler.post(r);
	}
	
	public static void postDelayed(Runnable r,long delayMillis){
		
		handler.postDelayed(r, delayMillis);
	}
	
	public static void removeCallbacks(Runnable r){
		
		handler.removeCallbacks(r);
	}
	
	public static boolean getBoolean(String key,boolean defValue){
		
		return preferces.getBoolean(key, defValue);
	}
	
	public static void putBoolean(String key,boolean value){
		
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static String getString(String key,String defValue){
		
		return preferces.getString(key, defValue);
	}
	
	public static void putString(String key,String value){
		
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void openPage(Context context,
								String url,
								String iconURL,
								String title,
								String ignoreTitle,
								String initText,
								String errorText,
								boolean isVideo,
								boolean needNewTask){
		
		Logger.log("打开网页："+url);
		
		if(!isVideo){
		
			// A URL counts as video when it contains "video/i.html" or "videoid=", even if the
			// caller passed false.
			if(url.indexOf("video/i.html")>-1
				||url.indexOf("videoid=")>-1){

				isVideo=true;
			}
		}
		
		// indexOf == 0 means the URL starts with "http", which also covers "https". Any other URL
		// skips both checks unless it is a video.
		if(url.indexOf("http")==0||isVideo){
			
			//未连网提示
			String networkState=Utils.getNetworkState(context);
			if(networkState.equals("未联网")){
				
				PopUps.toast(context, "当前无网络连接，请检查您的网络。");
				return;
			}
			//未连网提示
			
			//非wifi下播放视频时提示
			if(warnWIFI&&isVideo&&networkState.equals("非WIFI")){
				
				// If the user confirms, the runnable opens the page with hasWarnedOpeningVideo set
				// to true.
				PopUps.alert(context, "当前网络环境为非WIFI环境，加载视频可能耗费很大流量。\n您确认要观看视频么？",
						"确认观看视频", "确认！","还是算了吧。",new ConfirmOpenPageRunnable(context, url, iconURL, title, ignoreTitle, initText, errorText, needNewTask),null);
			}
			else{
				
				// false records in the intent that no data warning was shown.
				confirmOpenPage(context, url, iconURL, title, ignoreTitle, initText, errorText, false, needNewTask);
			}
		}
		else{
			
			confirmOpenPage(context, url, iconURL, title, ignoreTitle, initText, errorText, false, needNewTask);
		}
	}
	
	/**
	 * Holds every openPage argument so the launch can run later from the confirmation dialog.
	 */
	private static class ConfirmOpenPageRunnable implements Runnable{
	
		private Context context;
		private String url;
		private String iconURL;
		private String title;
		private String ignoreTitle;
		private String initText;
		private String errorText;
		private boolean needNewTask;
		
		public ConfirmOpenPageRunnable(Context _context,
										String _url,
										String _iconURL,
										String _title,
										String _ignoreTitle,
										String _initText,
										String _errorText,
										boolean _needNewTask){
			
			context=_context;
			url=_url;
			iconURL=_iconURL;
			title=_title;
			ignoreTitle=_ignoreTitle;
			initText=_initText;
			errorText=_errorText;
			needNewTask=_needNewTask;
		}
		
		public void run(){
			
			confirmOpenPage(context, url, iconURL, title, ignoreTitle, initText, errorText, true, needNewTask);
		}
	}
	
	private static void confirmOpenPage(Context context,
										String url,
										String iconURL,
										String title,
										String ignoreTitle,
										String initText,
										String errorText,
										boolean hasWarnedOpeningVideo,
										boolean needNewTask){
		
		Intent it=new Intent();
		it.setClass(context, PageActivity.class);
		
		if(needNewTask){
			
			// setFlags replaces all flags. Android needs NEW_TASK when the context is not an
			// Activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		it.putExtra("hasWarnedOpeningVideo", hasWarnedOpeningVideo);
		it.putExtra("url", url);
		it.putExtra("iconURL", iconURL);
		it.putExtra("title", title);
		it.putExtra("ignoreTitle", ignoreTitle);
		it.putExtra("initText", initText);
		it.putExtra("errorText", errorText);
		
		context.startActivity(it);
	}
	
	/**
	 * Only the offline check applies here. Images never get the non-WIFI warning.
	 */
	public static void openImage(Context context,String url){
		
		Logger.log("打开图片："+url);
		
		if(url.indexOf("http")==0){
			
			//未连网提示
			String networkState=Utils.getNetworkState(context);
			if(networkState.equals("未联网")){
				
				PopUps.toast(context, "当前无网络连接，请检查您的网络。");
				return;
			}
			//未连网提示
		}
		
		Intent it=new Intent();
		it.setClass(context, ImageActivity.class);
		it.putExtra("url", url);
		context.startActivity(it);
	}
	
	/**
	 * Every URL starting with "http" is treated as video, so off WIFI with warnWIFI on it always
	 * asks first.
	 */
	public static void openVideo(Context context,String url){
		
		Logger.log("打开视频："+url);
		
		if(url.indexOf("http")==0){
			
			//未连网提示
			String networkState=Utils.getNetworkState(context);
			if(networkState.equals("未联网")){
				
				PopUps.toast(context, "当前无网络连接，请检查您的网络。");
				return;
			}
			//未连网提示
			
			//非wifi下播放视频时提示
			if(warnWIFI&&networkState.equals("非WIFI")){
				
				PopUps.alert(context, "当前网络环境为非WIFI环境，加载视频可能耗费很大流量。\n您确认要观看视频么？",
						"确认观看视频", "确认！","还是算了吧。",new ConfirmOpenVideoRunnable(context, url),null);
			}
			else{
				
				confirmOpenVideo(context, url);
			}
		}
		else{
			
			confirmOpenVideo(context, url);
		}
	}
	
	private static class ConfirmOpenVideoRunnable implements Runnable{
	
		private Context context;
		private String url;
		
		public ConfirmOpenVideoRunnable(Context _context,String _url){
			
			context=_context;
			url=_url;
		}
		
		public void run(){
			
			confirmOpenVideo(context, url);
		}
	}
	
	private static void confirmOpenVideo(Context context,String url){
		
		Intent it=new Intent();
		it.setClass(context, VideoActivity.class);
		it.putExtra("url", url);
		context.startActivity(it);
	}
	
	public static void openShare(Context context){
		
		Logger.log("打开分享");
		
		Intent it=new Intent();
		it.setClass(context, ShareActivity.class);
		context.startActivity(it);
	}
	
	public static void openShipinPane(Context context,String title,String _id){
		
		Logger.log("打开视频列表："+_id);
		
		Intent it=new Intent();
		it.setClass(context, ShipinPaneActivity.class);
		it.putExtra("title", title);
		it.putExtra("_id", _id);
		context.startActivity(it);
	}
	
	public static void openSetting(Context context){
		
		Logger.log("打开设置");
		
		Intent it=new Intent();
		it.setClass(context, SettingActivity.class);
		context.startActivity(it);
	}
	
	/**
	 * An implicit ACTION_VIEW intent lets the system choose the app. If none matches,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void getURL(Context context,String url){
		
		Logger.log("跳页："+url);
		
		Uri uri=Uri.parse(url);
		
		Intent it=new Intent(Intent.ACTION_VIEW,uri);
		
		context.startActivity(it);
	}
	
	//友盟消息回调。
	public static UMessage launchMsg;
	/**
	 * While this is false, an incoming message replaces launchMsg, so only the latest one is kept.
	 */
	private static boolean isInit=false;

	/**
	 * One message can open two pages: one from custom text starting with http, and one from an
	 * extra keyed "url".
	 */
	public static void dealWithCustomMessage(Context context,UMessage msg,boolean needNewTask){
		
		Log.d("UMessage","处理消息\nmsg.title="+msg.title+"，msg.text="+msg.text+"，msg.custom="+msg.custom+"，msg.extra="+msg.extra);
		
		if(!isInit){
		
			launchMsg=msg;
		}
		else{

			if(msg.custom!=null&&msg.custom.matches("^\\s*http[\\s\\S]*$")){
				
				customMessageOpenPage(context, msg.title, msg.custom, needNewTask);
			}
			
			if(msg.extra!=null){
				
				// Every key is logged, but only "url" opens a page.
				for(String key:msg.extra.keySet()){

					log("key="+key);
					
					if(key.equals("url")){
						
						customMessageOpenPage(context, msg.title, msg.extra.get(key), needNewTask);
					}
				}
			}
		}
	}
	
	private static void customMessageOpenPage(Context context,String title,String url,boolean needNewTask){
		
		url=url.replaceAll("\\s+", "");
		
		log("url=\""+url+"\"");
		
		// isVideo is passed as false, but openPage may still detect a video from the URL.
		openPage(context, url, FilesManager.getIcon150x150ImgPath(), title, "网页", "正在加载……", "加载失败。", false, needNewTask);
	}

	//日志
	public static void log(String str){
		
		// Swaps null for the text "null" so Logger always receives a non-null string.
		if(str==null){
			
			str="null";
		}
		
		Logger.log(str);
	}
	//日志
}
