// Stand-in for the ApkPatchLibrary's SignUtils: reads an archive's first signature through PackageManager.
package com.cundong.utils;

import android.app.ActivityThread;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignUtils {
	/** The archive's first signature as text, or null when it can't be read. */
	@SuppressWarnings("deprecation")
	public static String getUnInstalledApkSignature(String apkPath) {
		PackageManager pm = ActivityThread.currentApplication().getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (info == null || info.signatures == null || info.signatures.length == 0) return null;
		return info.signatures[0].toCharsString();
	}
}
