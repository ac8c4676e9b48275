/*
 * Handles broadcasts from the Baidu push service, telling them apart by their action strings. A
 * MESSAGE action carries a JSON string in the message_string extra, which showNotification turns
 * into a system notification. Tapping that notification reopens the app at its splash screen.
 * RECEIVE and notification CLICK actions are only logged: RECEIVE prints any content bytes as
 * text, and CLICK reads the vT integer from the custom-content JSON. Every notification posted
 * here uses the same ID, so a new message replaces the previous one.
 */
package com.zalrorix.gaoduanbao.service.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.ui.activity.SplashScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送消息的广播接收器
 */

public class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * TAG
	 */
	private String TAG = toString();
	/** 定义通知ID */
	private final static int NOTIFICATION_ID = 110777;

	/** 系统通知服务名 */
	private final static String NS = Context.NOTIFICATION_SERVICE;

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Each action string is compared in turn, and an action matching none of the three is
		// ignored.
		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			Log.d(TAG, "ACTION_MESSAGE : receive baidu push message ");
			String message = intent.getExtras().getString(
					"message_string");
			Log.i(TAG, "onMessage: " + message);
			showNotification(context, message);
		}

		else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			Log.d("tag", "ACTION_RECEIVE : receive baidu push success ");
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("error_msg",
					0);
			if (intent.getByteArrayExtra("content") != null) {
				// The bytes are decoded with the platform default charset.
				String content = new String(
						intent.getByteArrayExtra("content"));
				Log.v("tag", "content：" + content);
			}
		}

		else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			Log.d(TAG,
					"ACTION_RECEIVER_NOTIFICATION_CLICK : receive baidu push notification message");
			// Stays -1 when the extra is absent or its JSON has no integer vT.
			int vt = -1;
			if (intent
					.getStringExtra("extra_extra_custom_content") != null) {
				String content = intent
						.getStringExtra(
								"extra_extra_custom_content")
						.toString();
				try {
					JSONObject jsonObj = new JSONObject(content);
					vt = jsonObj.getInt("vT");
					Log.e("tag", ">>>>>>>>>>vt = " + vt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void showNotification(Context context, String message) {
		try {
			// A message that is not valid JSON only prints a stack trace, and no notification is
			// shown. A missing title or description falls back to the app name, and the title also
			// serves as the ticker text. For example, {"description":"hi"} gives a notification
			// titled with the app name that reads hi.
			JSONObject jsonContent = new JSONObject(message);
			showNotification(context,
					jsonContent.optString("title", AppUtil.getAppName(context)),
					jsonContent.optString("description",
							AppUtil.getAppName(context)), R.drawable.icon,
					jsonContent.optString("title", AppUtil.getAppName(context)),
					System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private static void showNotification(Context context,
			CharSequence contentTitle, CharSequence contentText,
			int drawableId, String tickerText, long time) {
		// 获取系统通知服务
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(NS);

		// 设置浮动窗口内容
		Intent notificationIntent = new Intent();
		notificationIntent.setComponent(new ComponentName(AppUtil
				.getPackageName(context), SplashScreenActivity.class.getName()));
		// The launcher category and MAIN action match how the app starts from the home screen.
		// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
		// SINGLE_TOP reuses the splash screen if it is already on top.
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// 定义浮动窗口单击事件
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setContentIntent(contentIntent);
		builder.setContentTitle(contentTitle);
		builder.setSmallIcon(R.drawable.ic_launcher_icon);
		builder.setLargeIcon(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon));
		builder.setContentText(contentText);
		Notification notification = builder.build();
		// Ticker text and timestamp are set directly on the built Notification's fields, not
		// through the builder.
		notification.tickerText = tickerText;
		notification.when = time;

		// 设置通知提示音，点击后自动清除通知
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// 发送通知，相同ID覆盖以前的通知
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
}
