/*
 * Downloads a binary patch for the pending app version and shows its progress. It then merges the
 * patch with the installed package into a new package and hands that to the installer. Download
 * state lives in static fields (key, status, byte counters, paths), so a download thread started
 * by one instance keeps running and a later instance resumes showing it instead of restarting.
 * onCreate either reuses a finished download, marked by a persisted "_ok" flag plus a non-empty
 * file, or starts LoadRunnable and the UI polling loop in UpdateProgressRunnable. The install
 * button is enabled only after a successful download; clicking it runs patch(), whose
 * PatchRunnable merges and checks signatures off the UI thread and reports back through
 * PatchFinishedRunnable.
 */
package com.tortatix.dota2app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cundong.utils.PatchUtils;
import com.cundong.utils.SignUtils;
import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;
import com.tortatix.dota2app.net.Updater;
import com.tortatix.dota2app.views.ui.ImgBtn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import zero.codec.JSON;
import zero.logs.Logger;
import zero.net.Utils;
import zero.ui.PopUps;

public class PatchUpdateActivity extends MyActivity {
	/**
	 * Values of status; 0 means no download has started in this process. The polling switch uses
	 * the literal numbers 1 to 3, so changing these values means changing that switch too.
	 */
	private static final int STATUS_LOADING = 1;
	private static final int STATUS_LOAD_FAILED = 2;
	private static final int STATUS_LOAD_SUCCESS = 3;
	
	/**
	 * Built once per process from the current and target versions; it namespaces the persisted
	 * "download_patch_<key>_ok" flag so a flag left from another version pair cannot mark this
	 * patch done.
	 */
	private static String key = null; // 补丁下载状态的键（旧版本to新版本）
	private static int status = 0; // 状态

	private ImgBtn backBtn;
	private TextView title;
	private Button installBtn;
	private TextView progressTxt;
	private ProgressBar progressBar;

	/**
	 * Cleared in onDestroy; failed() and success() check it so no result is posted to a destroyed
	 * instance's views.
	 */
	private boolean showing; // 是否正在显示
	
	public static JSON currSubPatchInfo; // 当前版本链下的某一个补丁的信息
	private static String patchURL; // 补丁包URL
	private static String patchPath; // 补丁包缓存路径
	
	/**
	 * Static, like bytesLoaded, so a recreated activity reads the counters of a download thread
	 * that is still running. It is taken from the response Content-Length, which load() requires
	 * to equal the patch info "size".
	 */
	private static int bytesTotal; // 要下载的总字节，<=0表示下载过程的出错
	private static int bytesLoaded; // 已经下载的字节
	
	/**
	 * Both must be assigned before the install button is clicked, because patch() and
	 * PatchRunnable read them directly.
	 */
	public static String oldAPKPath; // 当前旧安装包的文件路径
	public static String newAPKPath; // 补丁包合成后新安装包的文件路径

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patchupdate_activity);
		
		backBtn = (ImgBtn) findViewById(R.id.backBtn);
		
		title = (TextView) findViewById(R.id.title);
		
		progressTxt = (TextView) findViewById(R.id.progressTxt);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		installBtn = (Button) findViewById(R.id.installBtn);
		
		title.setText("省流量更新");
		
		MyOnClickListener l = new MyOnClickListener();
		backBtn.setOnClickListener(l);
		installBtn.setText("安装更新");
		installBtn.setOnClickListener(l);
		installBtn.setEnabled(false);
		
		// Only the first instance in the process derives key and the paths; later instances reuse
		// them. So currSubPatchInfo and Updater.json must be set before the first launch.
		if(key == null) {
			key = Global.VERSION + "to" + Updater.json.getString("appVersion");
			
			patchURL = currSubPatchInfo.getString("url");
			patchPath = FilesManager.getPatchCachePath(patchURL);
		}
		
		showing = true;
		
		Logger.log("status=" + status);
		
		// When status is STATUS_LOADING, a download thread from an earlier instance is still
		// running, so this instance only attaches the progress loop below.
		if(status != STATUS_LOADING) { // 加载线程没有运行
			File patchFile = new File(patchPath);
			
			// A finished download is reused only when both the persisted flag and a non-empty file
			// exist; either one alone falls through to a fresh download.
			if(
				// 1. download_patch_ok标志存在
				Global.getBoolean("download_patch_" + key + "_ok", false) &&
				// 2. 文件存在
				patchFile.exists() && patchFile.length() > 0
			) { // 加载完毕
				progressBar.setProgress(100);
				// The stored text is the final progress line saved by UpdateProgressRunnable, so
				// the reused screen shows the same byte counts it showed when the download ended.
				progressTxt.setText(Global.getString("download_patch_progressText", "加载完毕！"));
				
				installBtn.setEnabled(true);
				
				return;
			}

			// The partial or stale file is removed and the flag reset before retrying, so an
			// interrupted download is never taken as complete.
			patchFile.delete();
			Global.putBoolean("download_patch_" + key + "_ok", false);
			
			if(Utils.getNetworkState(this).equals("未联网")) {
				PopUps.toast(this, "当前无网络连接，请检查您的网络。");
				
				// With STATUS_LOAD_FAILED the next onCreate retries; the progress loop is not
				// started on this path.
				status = STATUS_LOAD_FAILED;
				return;
			}
			
			status = STATUS_LOADING; // 正在加载
			new Thread(new LoadRunnable()).start();
		}
		
		// Runs the first update synchronously on the UI thread; it then reschedules itself every
		// 15 ms while status is loading or still 0.
		new UpdateProgressRunnable().run();
	}

	protected void onDestroy() {
		super.onDestroy();
		
		showing = false;
	}
	
	/**
	 * Returns the installed package's source path, or an empty string if the package lookup
	 * throws.
	 */
	public static String getAppPath(Context context) {
		String appPath = "";
		try{
			appPath = context.getPackageManager().getApplicationInfo(context.getPackageName(),0).sourceDir;
		} catch(PackageManager.NameNotFoundException e){
			
		}
		return appPath;
	}
	
	/**
	 * Checks inputs on the UI thread before starting the merge thread. The old package and the
	 * patch must exist, and the new package's folder must exist or be creatable; any failure goes
	 * through failed(), which re-enables the button.
	 */
	private void patch() {
		Global.log("oldAPKPath=" + oldAPKPath + "\npatchPath=" + patchPath + "\nnewAPKPath=" + newAPKPath);
		
		File oldAPKFile = new File(oldAPKPath);
		if(!oldAPKFile.exists()) {
			failed("oldAPKFile 不存在");
			return;
		}
		
		File patchFile = new File(patchPath);
		if(!patchFile.exists()) {
			failed("patchFile 不存在");
			return;
		}
		
		File newAPKFile = new File(newAPKPath);
		File newAPKFolder = newAPKFile.getParentFile();
		// mkdirs runs only when the folder is missing; nulling the folder is how a failed creation
		// reaches the check below.
		if(
			!newAPKFolder.exists() &&
			!newAPKFolder.mkdirs()
		) {
			newAPKFolder = null;
		}
		if(newAPKFolder == null) {
			failed("newAPKFolder.exists() 失败");
			return;
		}
		
		new Thread(new PatchRunnable()).start();
	}
	
	/**
	 * Posts through Global.post because PatchRunnable calls these from a worker thread; once the
	 * activity is destroyed the result is dropped.
	 */
	private void failed(String msg) {
		if(showing) {
			Global.post(new PatchFinishedRunnable(msg, false));
		}
	}
	
	private void success(String msg) {
		if(showing) {
			Global.post(new PatchFinishedRunnable(msg, true));
		}
	}
	
    /**
     * Opens the merged package with the package-archive MIME type so the system installer handles
     * it.
     */
    private static void installAPK(Context context, String apkPath) {  
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        context.startActivity(intent);  
    }  
	
	private class LoadRunnable implements Runnable {
		public void run() {
			load(); // 加载
		}
	}
	
	/**
	 * 加载
	 */
	private static void load() {
		// Runs on the worker thread and talks only through static fields; every exit sets status
		// to failed or success, which ends the polling loop. The counters reset to 0 so progress
		// reads 0% until the length is known.
		status = STATUS_LOADING; // 正在加载
		
		bytesLoaded = 0;
		bytesTotal = 0;
		
		URL u = null;
		try {
			u = new URL(patchURL);
		} catch (MalformedURLException e) { // URL错误
			/**
			 *  可能抛出的异常：
			 *  1. URL错误
			 */
			
			status = STATUS_LOAD_FAILED; // 加载失败
			Logger.log("e=" + e);
			return;
		}
		
		HttpURLConnection c = null;
		
		InputStream in = null;
		try {
			c = (HttpURLConnection) u.openConnection();
			c.connect();
		} catch (IOException e) { // 连接出错
			/**
			 *  可能抛出的异常：
			 *  1. 连接出错
			 */
			status = STATUS_LOAD_FAILED; // 加载失败
			Logger.log("e=" + e);
			return;
		}

		try {
			in = c.getInputStream();
		} catch (IOException e) { // 获得输入流出错
			/**
			 *  可能抛出的异常：
			 *  1. 获得输入流出错
			 */
			status = STATUS_LOAD_FAILED; // 加载失败
			Logger.log("e=" + e);
			return;
		}
		
		// The URL after redirects is compared with LoadData.errorURLArr; ending on one of those
		// counts as a failed download.
		String urlNew = c.getURL().toString();
		
		if(!u.equals(urlNew)) {
			for(String s : LoadData.errorURLArr) {
				if(s.equals(urlNew)) {
					try {
						in.close();
					} catch (IOException e1) {
					}
					status = STATUS_LOAD_FAILED; // 加载失败
					return;
				}
			}
		}
		
		// bytesTotal
		{
			bytesTotal = c.getContentLength();
			Logger.log("bytesTotal=" + bytesTotal);
			
			// A missing length (-1) or any length unequal to the listed "size" fails the download.
			// For example, a patch listed as 524288 bytes is rejected if the server reports
			// 524287.
			if(
				bytesTotal <= 0 || 
				(bytesTotal != currSubPatchInfo.getInt("size"))
			) { // 字节数不相等或未取到
				try {
					in.close();
				} catch (IOException e1) {
				}
				status = STATUS_LOAD_FAILED; // 加载失败
				return;
			}
		}

		File patchFile = new File(patchPath);
		File patchFolder = new File(patchFile.getParent());
		if(
			!patchFolder.exists() &&
			!patchFolder.mkdirs()
		) {
			patchFolder = null;
		}
		if(patchFolder == null) {
			try {
				in.close();
			} catch (IOException e) {
			}
			
			status = STATUS_LOAD_FAILED; // 加载失败
			Logger.log("patchFolder.mkdirs() 失败");
			return;
		}
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(patchFile);
		} catch (FileNotFoundException e) { // 文件无法打开
			Logger.log("e=" + e);
		}
		
		if(out == null) {
			try {
				in.close();
			} catch (IOException e) {
			}
			
			status = STATUS_LOAD_FAILED; // 加载失败
			Logger.log("out = new FileOutputStream(patchFile) 失败");
			return;
		}
		
		// Only a clean end of stream (read returning -1) marks success; an IOException from read
		// or write breaks out with downloadOK still false.
		boolean downloadOK = false;
		byte[] bs = new byte[1024];
		
		while(true) {
			try {
				int res = in.read(bs);
				if(res == -1) {
					downloadOK = true; // 下载完全成功
					break;
				}
				else {
					// The UI loop reads this counter every 15 ms to draw progress.
					bytesLoaded += res;
					out.write(bs, 0, res);
				}
			} catch (IOException e) {
				Logger.log("e=" + e);
				break;
			}
		}
		
		try {
			in.close();
		} catch (IOException e) {
		}
		
		try {
			out.close();
		} catch (IOException e) {
		}
		
		if(downloadOK) {
			status = STATUS_LOAD_SUCCESS; // 加载成功
			
			// Persisted so a later onCreate can skip the download, together with the file check
			// there.
			Global.putBoolean("download_patch_" + key + "_ok", true); // 补丁文件已下载完毕
		} else {
			status = STATUS_LOAD_FAILED; // 加载失败
		}
	}

	/**
	 * Example: 307200 of 1228800 bytes gives round(307200*100/1228800) = 25%. The bytesLoaded > 0
	 * guard keeps a zero total from being divided, and loaded >= total clamps to 100.
	 */
	private class UpdateProgressRunnable implements Runnable {
		public void run() {
			int percent = 0;
			String progressText = "（" + Utils.bytesNum2Str(bytesLoaded) + "/" + Utils.bytesNum2Str(bytesTotal) + "）";
			
			if(bytesLoaded > 0) {
				if(bytesLoaded < bytesTotal) {
					percent = Math.round(bytesLoaded * 100f / bytesTotal);
				}
				else {
					percent = 100;
				}
			}
			
			progressText = "\n" + percent + "%" + progressText;
			
			progressBar.setProgress(percent);
			
			// Cases 1 to 3 match the STATUS_ constants. Loading and the unset state 0 keep
			// polling; failure and success stop the loop.
			switch(status) {
			case 1:
				progressTxt.setText("正在下载补丁文件……" + progressText);
				
				Global.postDelayed(this, 15);
				break;
			case 2:
				progressTxt.setText("加载失败。" + progressText);
				break;
			case 3:
				progressTxt.setText("加载完毕！" + progressText);
				
				// Saved so a later instance that reuses the finished download shows this same
				// line.
				Global.putString("download_patch_progressText", "加载完毕！" + progressText);
				
				installBtn.setEnabled(true);
				break;
			default:
				Global.postDelayed(this, 15);
				break;
			}
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if(v == backBtn) {
				PatchUpdateActivity.this.finish();
			}
			else if (v == installBtn) {
				// The button stays disabled until PatchFinishedRunnable re-enables it on failure,
				// which blocks a second merge while one is running.
				installBtn.setText("正在合成安装包……");
				installBtn.setEnabled(false);
				
				patch();
			}
		}
	}

	private class PatchRunnable implements Runnable {
		public void run() {
			// Any non-zero result is treated as a merge failure, and its value goes into the
			// message.
			int ret = PatchUtils.patch(oldAPKPath, newAPKPath, patchPath);
			Global.log("patchResult=" + ret);
			
			if(ret != 0) {
				failed("合成失败，patchResult=" + ret);
				return;
			}
			
			// The merged package must carry the same signature as the installed one; a null
			// signature for either package also fails.
			String sign1 = SignUtils.getUnInstalledApkSignature(oldAPKPath);
			String sign2 = SignUtils.getUnInstalledApkSignature(newAPKPath);
			if(sign1 == null || !sign1.equals(sign2)) {
				failed("签名不一致");
				return;
			}
			
			success("合成成功");
		}
	}
	
	private class PatchFinishedRunnable implements Runnable {
		private String msg;
		private boolean success;
		
		public PatchFinishedRunnable(String _msg, boolean _success) {
			msg = _msg;
			success = _success;
			
		}
		
		/**
		 * Runs on the UI thread. On success the installer is launched with the button still
		 * disabled; on failure the button is relabelled for a retry and re-enabled.
		 */
		public void run() {
			PopUps.toast(PatchUpdateActivity.this, msg);
			
			if(success) {
				installBtn.setText("正在安装……");
				
				installAPK(PatchUpdateActivity.this, newAPKPath);
			} else {
				installBtn.setText("重新尝试合成");
				installBtn.setEnabled(true);
			}
		}
	}
}
