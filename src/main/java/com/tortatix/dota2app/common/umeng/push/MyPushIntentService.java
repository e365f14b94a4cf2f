/*
 * Receives a push intent through the override a, parses its "body" extra as JSON into a
 * com.umeng.message.a.a object, and hands it to PushNotifier.showNotification, which posts the
 * notification that later routes taps through PushBroadcastManager. When parsing or notifying
 * fails, the error is logged and no notification is shown. The static helpers decide whether an
 * activity of this app is on top. isAppInForeground takes the top task's class name and pairs it
 * with a package value: the foreground process name from getForegroundProcessName on API 21 and
 * up, or the top task's package name before that. isOwnAppActivity then judges the pair.
 */
package com.tortatix.dota2app.common.umeng.push;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.umeng.message.UmengBaseIntentService;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.umeng.PushPopActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    /**
     * 此方法用来接受完整的push消息内容,解析后显示通知栏消息
     * 
     * @param context
     *            - Context
     * @param intent
     *            - Intent,内含push消息的所有数据
     */
    @Override
    protected void a(Context context, Intent intent) {
        super.a(context, intent);
        // Any exception in this block, such as a malformed "body" string, is caught and logged, so
        // a bad message is dropped instead of ending the service.
        try {
            // intent为SDK传递的内容
            String msgByIntent = intent.getStringExtra("body");
            
            // 将intent中的数据解析成消息对象
            com.umeng.message.a.a message = new com.umeng.message.a.a(new JSONObject(msgByIntent));
            
            com.umeng.a.a.a.d("ZipengS", "message=" + msgByIntent + " custom="
                    + message.u);
            
            // 显示通知栏消息
            PushNotifier.showNotification(context, message);
        } catch (Exception e) {
            // 出现异常则不发送通知
            com.umeng.a.a.a.e("ZipengS", e.getMessage());
        }
    }
    
    private void showPushFromBody(Context context, String body) {
        String title = "推送消息";
        if (body.contains("body")) {
            try {
                JSONObject jbody = new JSONObject(body).getJSONObject("body");
                if (jbody.has("title")) {
                    title = jbody.getString("title");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        launchPushPopup(context, title, body);
    }
    
    private void launchPushPopup(Context ctx, String title, String body) {
        Intent poupIntent = PushPopActivity.createIntent(this, title, body);
        startActivity(poupIntent);
    }
    
    private void showPushDialog(final Context context, String title,
            final String body) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(title)
                .setPositiveButton(context.getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                com.umeng.message.a.a message = null;
                                try {
                                    message = new com.umeng.message.a.a(
                                            new JSONObject(body));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                PushBroadcastManager.dispatchMessage(context, message);

                            }
                        })
                .setNegativeButton(context.getString(R.string.button_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {

                            }
                        }).setCancelable(true).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    /*
     * 判断当前App是否在前台运行
     * 
     * @param context
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most the single top task; if the list is empty, both
        // names stay "" and the result is false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String packageName = "";
        String className = "";
        if (tasks.size() > 0) {
            packageName = tasks.get(0).topActivity.getPackageName();
            className = tasks.get(0).topActivity.getClassName();
        }
        // 5.0以上获取前台运行进程名字
        if (Build.VERSION.SDK_INT > 20) {
            String tempName = getForegroundProcessName(context);
            return isOwnAppActivity(tempName, className);
        } else {
            // 5.0以下使用栈顶Activity的包名
            return isOwnAppActivity(packageName, className);
        }
    }

    /*
     * 5.0以上获取前台运行进程名字
     * 
     * @param ctx
     * 
     * @return 进程名字
     */
    public static String getForegroundProcessName(Context ctx) {
        // processState is looked up by reflection; if the lookup fails, the field stays null, each
        // getInt call below throws and is caught, state stays null, and the method returns null.
        Field processStateField = null;
        try {
            processStateField = ActivityManager.RunningAppProcessInfo.class
                    .getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager mActivityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = mActivityManager
                .getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo foregroundProcess = null;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only processes of foreground importance are examined, and the first one whose
            // processState reads 2 is taken; the loop stops there.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Integer state = null;
                try {
                    // The int from getInt is boxed into state, so null here means the read failed
                    // rather than a real state value.
                    state = processStateField.getInt(process);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 2: processState 为 TOP
                if (state != null
                        && state == 2) {
                    foregroundProcess = process;
                    break;
                }
            }
        }
        if (foregroundProcess != null) {
            return foregroundProcess.processName;
        }
        // Returned when no process passes both tests, which isAppInForeground then reports as not
        // in the foreground.
        return null;
    }

    /*
     * 判断前台activity是否属于本应用
     * 
     * @param packageName
     * 
     * @param className
     */
    public static boolean isOwnAppActivity(String packageName, String className) {
        // Only the class name is matched, and packageName is checked just for emptiness. For
        // example, "com.tortatix.dota2app.ui.MainTabActivity" returns true.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return false;
        } else {
            return className.contains("com.tortatix.dota2app") ? true : false;
        }
    }
}
