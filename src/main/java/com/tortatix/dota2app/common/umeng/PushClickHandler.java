/*
 * Handles taps on Umeng push notifications. For a custom action, the library's default handling
 * runs first and the message then goes to PushBroadcastManager.dispatchMessage. The other
 * overridden actions only call the library's default.
 */
package com.tortatix.dota2app.common.umeng;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.tortatix.dota2app.common.umeng.push.PushBroadcastManager;

/**
 * 消息点击处理类
 *
 */
public class PushClickHandler extends UmengNotificationClickHandler {

	/**
	 * 处理自定义action
	 * 
     * @param context
     *            App的上下文环境。
     * @param msg
     *            服务器返回的消息。
     */
	@Override
	public void dealWithCustomAction(final Context context,
			final com.umeng.message.a.a msg) {
		// The superclass runs first; the message is then dispatched inside the app.
		super.dealWithCustomAction(context, msg);
		PushBroadcastManager.dispatchMessage(context, msg);
	}

	/**
	 * 处理消息.
	 */
	@Override
	public void handleMessage(Context context, com.umeng.message.a.a msg) {
		super.handleMessage(context, msg);
	}

	/**
	 * 启动应用
	 * 
	 */
	@Override
	public void launchApp(Context context, com.umeng.message.a.a msg) {
		super.launchApp(context, msg);
	}

	/**
	 * 打开Url
	 */
	@Override
	public void openUrl(Context context, com.umeng.message.a.a msg) {
		super.openUrl(context, msg);
	}

	/**
	 * 打开Activity
	 */
	@Override
	public void openActivity(Context context, com.umeng.message.a.a msg) {
		super.openActivity(context, msg);
	}
}
