/*
 * Runs an app update check at most once a day. checkVersion asks shouldCheckVersion whether a day
 * has passed since the last successful answer, then fetches an AppUpdateBean through a
 * RequestTask. A non-null answer stamps the check time, caches a launch image with its click
 * action and parameters, saves the latest version and news id, and opens showUpdateDialog when the
 * installed version name differs from the served one. All state lives in AppPrefs, so the daily
 * limit and the stored values persist beyond this object.
 */
package com.tortatix.dota2app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.syvetro.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;
import com.tortatix.dota2app.update.bean.AppUpdateBean;

public class VersionChecker {
    private static final String TEST_UPDATE_PATH = "/wapnews/appUpdate_test.html";// 测试环境应用更新
    private static final String APP_UPDATE_PATH = "/wapnews/appUpdate_android.html"; // 正式地址
    public static final String DOWNLOAD_URL = "http://www.game-portal.example/app/download/select_app.html"; // APP下载页面
    private static final String TAG = VersionChecker.class.getName();
    /**
     * AppPrefs key for the time of the last non-null update answer, stored as decimal epoch
     * milliseconds; written in onSuccess and parsed back in shouldCheckVersion.
     */
    private static final String VERSION_CHECK_TIME_KEY = "check_version_time";
    private static final int ONE_DAY_MILLIS = 1 * 24 * 60 * 60 * 1000;
    private Context mContext;

    public VersionChecker(Context context) {
        mContext = context;
    }

    /**
     * Returns at once when the last successful check is under a day old; otherwise builds the
     * request callbacks and starts them with execute().
     */
    public void checkVersion() {
        if (shouldCheckVersion()) {
            Log.i(TAG, "checkVersion");
            new RequestTask<AppUpdateBean>(mContext, new RequestTask.RequestCallback<AppUpdateBean>() {

                @Override
                public boolean onStartCallBack() {
                    return false;
                }

                @Override
                public Result<AppUpdateBean> onRequest() {
                    DownloaderTemplate<AppUpdateBean> downloader = new DownloaderTemplate<AppUpdateBean>(mContext);
                    return downloader.getResultFromUrl("http://www.game-portal.example/wapnews/appUpdate_android.html",
                            new TypeToken<AppUpdateBean>() {
                            }
                    );
                }

                @Override
                public void onSuccess(Result<AppUpdateBean> result) {
                    AppUpdateBean appUpdateBean = result.getResult();
                    // The check time is stamped only here, so a failed request or a null body
                    // leaves the old stamp in place and the next checkVersion call tries again.
                    if (appUpdateBean != null) {
                        //记录版本检测成功返回的时间
                        String curTimeMillisStr = String.valueOf(System.currentTimeMillis());
                        AppPrefs.getInstance().putString(VERSION_CHECK_TIME_KEY, curTimeMillisStr);

                        //闪光图片优先使用1136尺寸的资源
                        final String flashImageUrl;
                        // Prefers the 1136 image and falls back to 960 when that one is null or
                        // empty; an answer without flashImage has no image.
                        if (appUpdateBean.getFlashImage() == null) {
                            flashImageUrl = null;
                        } else if (TextUtils.isEmpty(appUpdateBean.getFlashImage().getSize_1136())) {
                            flashImageUrl = appUpdateBean.getFlashImage().getSize_960();
                        } else {
                            flashImageUrl = appUpdateBean.getFlashImage().getSize_1136();
                        }
                        // A non-empty URL implies flashImage was non-null, so the getFlashImage()
                        // calls below cannot hit a null; with no usable URL the previously stored
                        // action and parameters are kept.
                        if (!StringUtils.isEmpty(flashImageUrl)) {
                            //保存启动后的动作行为
                            AppPrefs.getInstance().putString("flash_Image_action", appUpdateBean.getFlashImage().getAction());
                            AppPrefs.getInstance().putString("flash_Image_param0", appUpdateBean.getFlashImage().getParam0());
                            AppPrefs.getInstance().putString("flash_Image_param1", appUpdateBean.getFlashImage().getParam1());
                        }

                        Log.i(TAG,"flashImageUrl: " + flashImageUrl);
                        //更新闪光图片
                        ImageLoader2.loadImage(flashImageUrl, mContext, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (!TextUtils.isEmpty(ImageLoader2.saveBitmap(mContext, ImageLoader2.getFileName(flashImageUrl), loadedImage))) {
                                    //保存最新闪光图片的url
                                    AppPrefs.getInstance().putString("flash_Image_url", flashImageUrl);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

                        //比较当前app版本与最新一次的版本
                        String curVersion = ScreenUtils.getVersionName(mContext);
                        String newVersion = appUpdateBean.getAppVersion();
                        // Saved before the comparison, so the latest version and news id are
                        // stored whether or not a dialog follows.
                        AppPrefs.getInstance().putString("lastest_version", newVersion);
                        AppPrefs.getInstance().putString("latest_news_id", appUpdateBean.getLatestNewsId());
                        // The check is case-insensitive and tests only inequality: installed
                        // "2.0.1" against served "2.1.0" shows the dialog, as would an older
                        // served version, while "2.1.0" against "2.1.0" shows nothing; a null
                        // appVersion also compares unequal.
                        if (!curVersion.equalsIgnoreCase(newVersion)) {
                            //有新版本更新提示
                            String dialogTitle = appUpdateBean.getMessage() + newVersion;
                            String dialogContent = appUpdateBean.getAppUpdateMsg();
                            showUpdateDialog(dialogTitle, dialogContent);
                        }
                    }else {
                        Log.e(TAG,"appUpdateBean == null");
                    }

                }

                @Override
                public void onFail(Result<AppUpdateBean> result) {

                }

                @Override
                public void onFinishCallBack() {

                }
            }).execute();
        }
    }

    /**
     * 判断距上次版本检测是否已超过一天
     */
    private boolean shouldCheckVersion() {
        boolean shouldCheck = true;
        String checkTimeStamp = AppPrefs.getInstance().getString(VERSION_CHECK_TIME_KEY);
        if (!TextUtils.isEmpty(checkTimeStamp)) {
            // Long.valueOf throws NumberFormatException if the stored value is not a decimal
            // number.
            long lastCheckTime = Long.valueOf(checkTimeStamp);
            // Example: a stamp of 1,000,000 and a current time of 87,400,000 give 86,400,000,
            // which equals ONE_DAY_MILLIS, so the check runs; a clock set back before the stamp
            // gives a negative gap and no check until the clock catches up.
            shouldCheck = (System.currentTimeMillis() - lastCheckTime >= ONE_DAY_MILLIS);
        }
        return shouldCheck;
    }

    /**
     * 显示版本更新对话框
     */
    private void showUpdateDialog(String title, String content) {
        // AlertDialog needs a context that can host a window, normally an Activity; the negative
        // button has an empty handler and only closes the dialog.
        new AlertDialog.Builder(mContext).setTitle(title).setMessage(content).setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(DOWNLOAD_URL));
                mContext.startActivity(intent);
            }
        }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }
}
