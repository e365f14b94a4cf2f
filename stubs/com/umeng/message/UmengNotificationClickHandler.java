// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: acts on a tapped notification by its after_open.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, com.umeng.message.a.a msg) {
        if ("go_url".equals(msg.t)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.t)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.t)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, com.umeng.message.a.a msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openUrl(Context context, com.umeng.message.a.a msg) {
        if (msg.v == null || msg.v.length() == 0) return;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.v)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openActivity(Context context, com.umeng.message.a.a msg) {
        if (msg.activity == null || msg.activity.length() == 0) return;
        context.startActivity(new Intent().setClassName(context, msg.activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void dealWithCustomAction(Context context, com.umeng.message.a.a msg) {
    }
}
