/*
 * Posts one status-bar notification per push message. It derives a push type from the message and
 * shows n and o in the custom umeng_push_notification_view layout. It also attaches a
 * PendingIntent broadcast to PushBroadcastManager that carries the type and the message's a()
 * string, so a tap is routed by PushBroadcastManager.onReceive.
 */
package com.tortatix.dota2app.common.umeng.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.syvetro.util.StringUtils;
import com.tortatix.dota2app.R;

import java.util.Random;

public class PushNotifier {
    
    private static final int ID_BOUND = 1000000;

    @SuppressWarnings("deprecation")
    public static void showNotification(Context context, com.umeng.message.a.a umessage) {
        //notification type: 1-native web view, 2-browser 3-target activity
        int pushType = -1;
        
        // Later rules override earlier ones: a non-empty v gives 1, a numeric "t" in B replaces
        // that, and a t containing "go_custom" forces 3. Example: a non-empty v with "t" = "2"
        // gives 2, and adding "go_custom" to t makes it 3. If a step throws, as with "t" = "x",
        // pushType stays -1 because the assignment after the checks is skipped.
        try {
            int type = -1;
            if (!StringUtils.isEmpty(umessage.v)) // url first
                type = 1;
            if (umessage.B != null) {
                if (umessage.B.containsKey("t"))
                    type = Integer.parseInt(umessage.B.get("t"));
            }
            if (!StringUtils.isEmpty(umessage.t) && umessage.t.contains("go_custom"))
                type = 3;
            pushType = type;
        } catch (Exception e) {};
        
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.umeng_push_notification_view);
        rv.setTextViewText(R.id.notification_title, umessage.n);
        rv.setTextViewText(R.id.notification_text, umessage.o);
        builder.setContent(rv);
        
        Notification notf = builder.build();
        // AUTO_CANCEL clears the notification once it is tapped; the defaults add the system
        // vibration and sound.
        notf.flags |= Notification.FLAG_AUTO_CANCEL;
        notf.defaults |= Notification.DEFAULT_VIBRATE;
        notf.defaults |= Notification.DEFAULT_SOUND;
        notf.icon = R.drawable.ic_launcher;
        notf.tickerText = umessage.n;
        notf.contentView = rv;
        
        
        Intent intent = new Intent(context, PushBroadcastManager.class);
        intent.setAction(PushBroadcastManager.PUSH_ACTION);
        intent.putExtra("type", pushType);
        // onReceive parses this string back with new JSONObject to rebuild the message, so it has
        // to remain JSON text.
        intent.putExtra("rawData", umessage.a().toString());
        
        // The id is random in [0, 1000000); a repeated id replaces the notification already shown
        // under it. It is also the request code, so each notification keeps its own PendingIntent.
        int id = new Random().nextInt(ID_BOUND);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent under the same request code before
        // this one is made, so stale extras are not reused.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notf.contentIntent = pIntent;
        
        manager.notify(id, notf);
    }
}
