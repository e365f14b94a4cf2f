/*
 * Checks for a newer app version and keeps the stored splash image URL in sync with the downloaded
 * version info. init resets the static state and runs LoadRunnable on the calling thread. On the
 * first pass LoadRunnable uses the cached JSON if there is one; otherwise LoadData downloads it
 * and LoadFinishedRunnable reads the result back from the FilesManager cache. Every pass ends in
 * doo, which schedules the next reload and refreshes the red dot. On the first pass doo also posts
 * one update check, whose dialog offers a patch update when apkInfos and a matching patch entry
 * are present.
 */
package com.tortatix.dota2app.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.activities.PatchUpdateActivity;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

import java.io.File;

import zero.codec.JSON;
import zero.logs.Logger;
import zero.net.Utils;
import zero.ui.PopUps;

// 检查撮合版更新
public class Updater
{
	// 最新版完整安装包信息URL
	private static final String apkInfosURL = "http://www.app-host.example/app1/version/patches_android.json";
	// URL打开应用版本信息
	private static final String url = "http://www.app-host.example/wapnews/appUpdate_android.html";
	
	/**
	 * Posted on every doo pass, whether or not loading succeeded, so it must be set before init
	 * for the first pass to refresh the dot.
	 */
	public static Runnable updateRedDotRunnable; // 更新菜单项小红点
	/**
	 * Set to null by a failed read in LoadFinishedRunnable, so every reader tests it for null
	 * first.
	 */
	public static JSON json; // URL打开应用版本信息JSON对象
	/**
	 * Kept only while its "version" equals json's "appVersion"; otherwise null, and then no patch
	 * is offered.
	 */
	private static JSON apkInfos; // 最新版本完整安装包信息JSON对象
	private static Context context;
	/**
	 * True from init until the first doo; it selects the cache-first read and the short first
	 * reload delay.
	 */
	private static boolean isFirst; // 是否为首次加载
	
	private static String splashscreen2ImgURL; // Splash二启动画面URL
	
	public static void init(Context _context)
	{
		// This stored context is used for downloads and for the automatic update dialog.
		context = _context;
		apkInfos = null;
		isFirst = true;
		
		// 启动过程中检查两种版本更新
		LoadRunnable loadRunnable = new LoadRunnable();
		// Run directly rather than posted, so a cache hit reaches doo before init returns.
		loadRunnable.run();
	}
	
	private static LoadFinishedRunnable loadFinishedRunnable;
	private static LoadAPKInfosFinishedRunnable loadAPKInfosFinishedRunnable;
	private static class LoadRunnable implements Runnable
	{		
		public void run()
		{
			// Cancels callbacks from earlier loads so an older download cannot overwrite state
			// after a new cycle starts.
			LoadData.stop(loadFinishedRunnable);
			LoadData.stop(loadAPKInfosFinishedRunnable);

			if (isFirst)
			{
				// 读取缓存数据。如果存在则直接使用，同时后台更新缓存。
				json = FilesManager.readJSON(url, true);
				// A cache hit skips the network for now; the reload that doo schedules three
				// seconds later fetches fresh data.
				if (json != null)
				{
					doo();
					return;
				}
			}
			
			loadFinishedRunnable = new LoadFinishedRunnable();
			// The completion runnable gets no result passed in; it reads the downloaded data from
			// the cache by the same URL.
			LoadData.load(context, "json", url, loadFinishedRunnable);
		}
	}
	private static class LoadFinishedRunnable implements Runnable
	{		
		public void run()
		{
			json = FilesManager.readJSON(url, true);
			// Even on failure doo runs, so the next reload is still scheduled; with json null doo
			// stops after the red dot.
			if (json == null)
			{
				doo();
				return;
			}

			// The cached package info is tried first; a download is started only when it is
			// missing or for another version, and it is decoded later, so this pass's dialog may
			// lack patch info.
			if (apkInfos == null)
				decodeAPKInfos();
			
			if (apkInfos == null)
			{
				loadAPKInfosFinishedRunnable = new LoadAPKInfosFinishedRunnable();
				LoadData.load(context, "json", apkInfosURL, loadAPKInfosFinishedRunnable);
			}
			
			doo();
		}
	}
	private static class LoadAPKInfosFinishedRunnable implements Runnable
	{
		@Override
		public void run()
		{
			decodeAPKInfos();
		}
	}
	
	private static void decodeAPKInfos()
	{
		apkInfos = FilesManager.readJSON(apkInfosURL, true);
		if (apkInfos == null) return;
		// For example, appVersion "2.1" with package version "2.0" discards the package info, so
		// stale patches are never offered.
		if (!json.getString("appVersion").equals(apkInfos.getString("version"))) apkInfos = null;
	}
	
	private static void doo()
	{
        // 设置更新检查定时器
		if (isFirst)
		{
			// The automatic check is posted only on the first pass, so the popup appears at most
			// once per init; later checks go through checkVersion.
			Global.post(new CheckVersion2Runnable());
			Global.postDelayed(new LoadRunnable(), 3000);
			isFirst = false;
		}
		else
		{
        	// 5*60*1000 = 300000 ms, five minutes; each pass schedules exactly one next
        	// LoadRunnable, so the reload chain never ends.
        	Global.postDelayed(new LoadRunnable(), 5*60*1000);
		}
        
        // 更新小红点
        if (updateRedDotRunnable != null) Global.post(updateRedDotRunnable);
        
        // 数据获取失败时只等待下次重新加载
        if (json == null) return;
        
        // Splash启动画面图片
        JSON flashImgeJSON = json.getJSON("flashImage");
		// The stored key is cleared whenever no usable image exists, so it only ever holds a URL
		// whose bitmap is already cached.
		if (flashImgeJSON == null)
		{
			Global.putString("splashscreen2ImgURL", "");
			Global.log( "1 清空 splashscreen2ImgURL" );
			return;
		}
		splashscreen2ImgURL = flashImgeJSON.getString("size_1136");
		Logger.log( "splashscreen2ImgURL=" + splashscreen2ImgURL );
		
		if (splashscreen2ImgURL == null || splashscreen2ImgURL.equals(""))
		{
			Global.putString("splashscreen2ImgURL", "");
			Global.log( "2 清空 splashscreen2ImgURL" );
			return;
		}
		
		Bitmap bmp = FilesManager.readBmp(splashscreen2ImgURL);
		Logger.log( "bmp=" + bmp );
		// The key stays cleared until the download finishes and
		// LoadSplashscreen2ImgFinishedRunnable can read the bitmap back.
		if (bmp == null)
		{			
			Global.putString("splashscreen2ImgURL", "");
			Global.log( "3 清空 splashscreen2ImgURL" );
			
			// 请求载入图片
			LoadData.load(context, "image", splashscreen2ImgURL, new LoadSplashscreen2ImgFinishedRunnable());
			return;
		}
		
		Global.putString("splashscreen2ImgURL", splashscreen2ImgURL);
		Global.log("写入 splashscreen2ImgURL：" + splashscreen2ImgURL);
	}
	private static class LoadSplashscreen2ImgFinishedRunnable implements Runnable
	{
		@Override
		public void run()
		{
			// Reads the static URL at completion time, so it checks the URL from the latest doo
			// pass.
			Bitmap bmp = FilesManager.readBmp(splashscreen2ImgURL);
			if (bmp != null)
			{
				Global.putString("splashscreen2ImgURL", splashscreen2ImgURL);
				Global.log("写入 splashscreen2ImgURL：" + splashscreen2ImgURL);
			}
		}
	}
	

	
	private static class CheckVersion2Runnable implements Runnable // 检查撮合版更新
	{
		public void run()
		{
			// Compares numeric codes, e.g. installed "1.2.3" (100200300) against "1.3" (100300000)
			// shows the dialog.
			if ( json != null && versionName2VersionCode(Global.VERSION) < versionName2VersionCode(json.getString("appVersion")) )
			{
				confirmUpdatePopUp(context);
			}
		}
	}
	
	
	
	
	public static void checkVersion(Context context) // 手动检查撮合版更新
	{
		// Before any data has loaded, json is null and the user is told they are up to date.
		if ( json != null && versionName2VersionCode(Global.VERSION) < versionName2VersionCode(json.getString("appVersion")) )
		{
			confirmUpdatePopUp(context);
		}
		else
		{
			PopUps.alert(context, "您已经是最新版本了", null, null, null, null, null);
		}
	}
	
	private static void confirmUpdatePopUp(Context context) // 让用户选择立即进入下载
	{
		String appUpdateMsg = json.getString("appUpdateMsg");
		// A non-empty message gets a leading newline; a missing one becomes empty.
		if (appUpdateMsg == null) appUpdateMsg = "";
		else if (!appUpdateMsg.equals("")) appUpdateMsg = "\n" + appUpdateMsg;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("有可用更新：完美刀塔 v" + json.getString("appVersion"));
		builder.setMessage(appUpdateMsg);
		
		JSON currSubPatchInfo = null;
		
		// 获取patch信息
		if (Build.VERSION.SDK_INT >= 11)
		{
			if (apkInfos != null)
			{
				JSON patchesJSON = apkInfos.getJSON("patches");
				// Patch candidates are keyed by the installed version string.
				JSON patchInfo = patchesJSON.getJSON(Global.VERSION);
				if (patchInfo != null)
				{
					// 生成目标文件路径
					PatchUpdateActivity.newAPKPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wanmeidota" + json.getString("appVersion") + ".apk";
			        File newAPKFile = new File(PatchUpdateActivity.newAPKPath);
			        // Writing an empty file to the target path tests that it is writable; if that
			        // fails, no patch is offered.
			        if (FilesManager.writeString(newAPKFile, ""))
			        {
				        // 获取当前app安装路径
			        	PatchUpdateActivity.oldAPKPath = PatchUpdateActivity.getAppPath(context);
				        
				        // 获取apk文件大小
				        File oldAPKFile = new File(PatchUpdateActivity.oldAPKPath);
				        // The installed APK's byte size picks the patch built for exactly this
				        // file through each item's "selfSize".
				        int selfSize = (int)oldAPKFile.length();
	        			Logger.log("selfSize=" + selfSize);
	        			
				        // Scans from the last entry to the first, so the last matching entry wins.
				        for (int i = patchInfo.length(); i > 0; --i)
				        {
            				JSON item = patchInfo.getJSON(i-1);
            				if (selfSize == item.getInt("selfSize"))
            				{
    							currSubPatchInfo = item;
    							break;
            				}
				        }
			        }
				}
			}
		}
		
		// Without a matching patch there is one neutral button, which opens the download page.
		if (currSubPatchInfo == null)
		{
			builder.setNeutralButton("更新", new YesOnClickListener2(context));
		}
		else
		{
			// The activity reads this static field, together with the two APK paths set above,
			// once YesOnClickListener1 starts it.
			PatchUpdateActivity.currSubPatchInfo = currSubPatchInfo;
			builder.setPositiveButton("省流量更新\n" + Utils.bytesNum2Str(PatchUpdateActivity.currSubPatchInfo.getInt("size")), new YesOnClickListener1(context));
			builder.setNeutralButton("直接更新\n" + Utils.bytesNum2Str(apkInfos.getInt("fullSize")), new YesOnClickListener2(context));
		}
		builder.setNegativeButton("下次再说", null);
		
		builder.create().show();
	}
	
	private static class YesOnClickListener1 implements AlertDialog.OnClickListener // 省流量更新
	{
		private Context context;
		public YesOnClickListener1(Context _context)
		{
			context = _context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// An explicit intent starts PatchUpdateActivity, which works from the static patch
			// fields.
			Intent intent = new Intent();
			intent.setClass(context, PatchUpdateActivity.class);
			context.startActivity(intent);
		}
    }
	private static class YesOnClickListener2 implements AlertDialog.OnClickListener // 在线更新
	{
		private Context context;
		public YesOnClickListener2(Context _context)
		{
			context = _context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Opens the download page through Global.getURL.
			Global.getURL(context, "http://download.app-host.example/app/download/select_app.html");
		}
    }
	
	// 版本比较和转换操作
	private static int versionName2VersionCode(String versionName)
	{
		// Splits on dots and treats missing parts as "000". The first part gets "00" appended, and
		// the others are padded on the right to three digits. Concatenated and parsed, "1.2.3"
		// gives "100"+"200"+"300" = 100200300; because of the right padding, "1.2" and "1.200"
		// give equal codes.
		String[] versionNameArr = versionName.split("\\.");
		String subVersionName0 = versionNameArr[0];
		String subVersionName1 = (versionNameArr.length < 2) ? "000" : versionNameArr[1];
		String subVersionName2 = (versionNameArr.length < 3) ? "000" : versionNameArr[2];
		subVersionName0 += "00";
		while (subVersionName1.length() < 3) subVersionName1 += "0";
		while (subVersionName2.length() < 3) subVersionName2 += "0";
		int versionCode = Integer.valueOf(subVersionName0 + subVersionName1 + subVersionName2).intValue();
		Logger.log("versionName=" + versionName);
		Logger.log("versionCode=" + versionCode);
		return versionCode;
	}
}
