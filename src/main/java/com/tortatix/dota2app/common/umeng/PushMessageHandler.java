/*
 * Receives Umeng push messages. Custom messages get the default handling and then
 * PushNotifier.showNotification, while notification messages get only the default handling.
 * getNotification returns a notification built from a custom RemoteViews layout.
 */
package com.tortatix.dota2app.common.umeng;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.umeng.push.PushNotifier;

/**
 * 消息接收处理类
 * 
 */
public class PushMessageHandler extends UmengMessageHandler {

	@Override
	public void dealWithCustomMessage(final Context context,
			final com.umeng.message.a.a msg) {
		super.dealWithCustomMessage(context, msg);
		PushNotifier.showNotification(context, msg);
	}

	@Override
	public void dealWithNotificationMessage(Context context, com.umeng.message.a.a msg) {
		super.dealWithNotificationMessage(context, msg);

	}

    /**
     * 对于notification类型消息的处理。
     *
     * @param context
     *            App的上下文环境。
     * @param msg
     *            服务器返回的消息。
     * @return
     *         通知栏样式。
     */
    @Override
	public Notification getNotification(final Context context,
                                        final com.umeng.message.a.a msg) {
        // Logs the message fields under the PushTag tag before building.
        Log.d("PushTag", "收到消息\nmsg.builder_id="
                + msg.A + "，msg.title=" + msg.n + "，msg.text="
                + msg.o + "，msg.custom=" + msg.u + "，msg.extra="
                + msg.B);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// The layout puts msg.n into notification_title and msg.o into notification_text; msg.n
		// also becomes the ticker text.
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.umeng_push_notification_view);
		contentView.setTextViewText(R.id.notification_title, msg.n);
		contentView.setTextViewText(R.id.notification_text, msg.o);
		builder.setContent(contentView);
		Notification notification = builder.build();
		// Flags are OR-ed in so that existing ones stay set. The notification clears on tap and
		// uses the default sound and vibration.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// The small icon is set on the built Notification directly, because the builder was given
		// none.
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = msg.n;
		notification.contentView = contentView;
		return notification;
	}
}
