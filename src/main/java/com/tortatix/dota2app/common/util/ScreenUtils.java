/*
 * Screen, version and keyboard helpers. They give the screen size in pixels, read the installed
 * version from PackageManager, and check for a new version against the value stored in AppPrefs.
 * They also show or hide the soft keyboard, and capture the window into a bitmap that
 * FileUtil.saveImage turns into a shareable file Uri.
 */
package com.tortatix.dota2app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Comes from the current display metrics, so width and height follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The installed versionName, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package; flags 0 fetch no extra details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when VersionChecker stored a latest version ("lastest_version") that differs from the
     * installed one, compared as VersionChecker does (ignoring case).
     */
    public static boolean hasNewVersion(Context context) {
        String latest = AppPrefs.getInstance().getString("lastest_version");
        // For example, "1.3" stored with "1.3" installed gives false. A null or empty stored value
        // also gives false.
        return !TextUtils.isEmpty(latest) && !latest.equalsIgnoreCase(getVersionName(context));
    }

    /**
     * The person tab and its settings cell show a red dot while a new version waits.
     */
    public static boolean shouldShowRedDot(Context context) {
        return hasNewVersion(context);
    }

    /**
     * The settings button of the person header shows a red dot while a new version waits.
     */
    public static boolean shouldShowSettingRedDot(Context context) {
        return hasNewVersion(context);
    }

    public static void setSoftInputVisible(Context context, View view, boolean visible) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // Focus is requested first because showSoftInput acts on the focused view.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding uses the view's window token, so the view has to be attached to a window.
            // Flags 0 hide the keyboard however it was shown.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The activity's window content drawn into a bitmap.
     */
    public static Bitmap takeScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Math.max keeps the size at least 1x1, because createBitmap throws on a zero width or
        // height. A call before the first layout therefore gives a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A screenshot of the activity saved as a file, as a file Uri for sharing; null when it can't
     * be saved.
     */
    public static Uri getShareUri(Activity activity) {
        String path = FileUtil.saveImage(activity, takeScreenshot(activity));
        // A null from saveImage, meaning the write failed, passes through as a null Uri.
        return path == null ? null : Uri.fromFile(new File(path));
    }
}
