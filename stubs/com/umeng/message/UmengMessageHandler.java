// Stand-in for the Umeng push SDK's UmengMessageHandler: shows a notification message, hands a custom message to the app.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class UmengMessageHandler {
    private static int requestCode;

    public void handleMessage(Context context, com.umeng.message.a.a msg) {
        if ("custom".equals(msg.displayType)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, com.umeng.message.a.a msg) {
    }

    /** Posts getNotification's notification; its tap goes to PushAgent's click handler. */
    public void dealWithNotificationMessage(Context context, com.umeng.message.a.a msg) {
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            notification = new Notification.Builder(context).setContentTitle(msg.n).setContentText(msg.o)
                    .setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true).build();
        }
        Intent click = new Intent(PushAgent.clickAction(context)).setPackage(context.getPackageName())
                .putExtra("body", msg.a().toString());
        int code = ++requestCode;
        notification.contentIntent = PendingIntent.getBroadcast(context, code, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(code, notification);
    }

    /** null: the handler builds a plain notification. */
    public Notification getNotification(Context context, com.umeng.message.a.a msg) {
        return null;
    }
}
