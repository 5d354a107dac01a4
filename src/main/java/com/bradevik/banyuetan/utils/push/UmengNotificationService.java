/*
 * Handles pass-through push messages delivered to this UmengMessageService subclass. onMessage
 * takes the JSON from the "body" extra, parses it with CommonJSONParser and passes it to
 * getNotification. getNotification creates the high-importance channel "channel_id" on every call
 * and posts a notification. Its click fires a broadcast with action "notification_clicked" to
 * ClickPushReceiver, carrying the message in "info". Exceptions thrown while parsing or posting
 * are printed and dropped, so a bad message shows nothing.
 */
package com.bradevik.banyuetan.utils.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.UMCustomMessageInfo;
import com.bradevik.banyuetan.receiver.ClickPushReceiver;
import com.bradevik.banyuetan.utils.CommonJSONParser;
import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {

	/**
	 * Builds and shows a notification whose click broadcasts
	 * "notification_clicked" to ClickPushReceiver with the parsed message.
	 */
	public void getNotification(Context context, UMCustomMessageInfo data){
		NotificationManager nm = (NotificationManager) context.getSystemService("notification");
		// The id is whole seconds since the epoch cut to an int. Messages arriving at 1500 ms and
		// 1900 ms both get id 1, so the later one replaces the earlier notification and reuses its
		// request code.
		int notifyID = (int)(System.currentTimeMillis()/1000L);
		Intent launchIntent = new Intent(UmengNotificationService.this,ClickPushReceiver.class);
		launchIntent.putExtra("info",data);
		launchIntent.setAction("notification_clicked");
		// The request code equals the notification id; FLAG_ONE_SHOT lets the intent fire only
		// once.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(UmengNotificationService.this,
				notifyID, launchIntent, PendingIntent.FLAG_ONE_SHOT);
		String channelId = "channel_id";
		String channelName = "channel_name";
		// Creating a channel whose id already exists doesn't reset the importance or other
		// settings the user chose for it.
		NotificationChannel mNotificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
		if (nm != null) {
			nm.createNotificationChannel(mNotificationChannel);
		}
		Notification.Builder builder = new Notification.Builder(context, channelId);
		builder.setSmallIcon(R.mipmap.appicon24)
				.setWhen(System.currentTimeMillis())
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon_logo))
				.setContentTitle(data.getBody().getTitle())
				.setContentText(data.getBody().getText())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		nm.notify(notifyID, notification);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra("body");
			// A null or empty body returns without posting anything.
			if (TextUtils.isEmpty(message)) {
				return;
			}
			getNotification(context,new CommonJSONParser().jsonToInfo(message));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
