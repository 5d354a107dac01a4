/*
 * Receives custom push messages, parses the JSON body into a message object and shows it as a
 * high-importance notification. Tapping that notification sends a one-shot broadcast to
 * ClickPushReceiver carrying the message, and the receiver opens the matching screen. A second
 * builder takes plain title and body strings and sends the same broadcast without a message, both
 * on tap and on dismissal.
 */
package com.bradevik.banyuetan.service;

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

public class YouMengPushIntentService extends UmengMessageService {


    //自定义通知栏
    public void getNotification(Context context, UMCustomMessageInfo info) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The seconds since the epoch, cast to int, serve as both the notification id and the
        // broadcast's request code. Two messages arriving in the same second share them, so the
        // later notification replaces the earlier one.
        int notificationId = (int) (System.currentTimeMillis() / 1000);
        // The intent names its target class explicitly, so only ClickPushReceiver gets this
        // broadcast.
        Intent intent = new Intent(this, ClickPushReceiver.class);
        intent.putExtra("info", info);
        intent.setAction("notification_clicked");
        // FLAG_ONE_SHOT means the broadcast fires once; it is only the content intent, so
        // dismissing the notification does not send it to ClickPushReceiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        // A notification built with channel_id needs that channel to exist, so the channel is
        // created before the notification is posted.
        NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Title and text come from the message body, and auto-cancel removes the notification once
        // it is tapped.
        Notification.Builder builder=new Notification.Builder(context,"channel_id")
                .setSmallIcon(R.mipmap.appicon24)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo))
                .setContentTitle(info.getBody().getTitle())
                .setContentText(info.getBody().getText())
                .setAutoCancel(true)//通知栏是否可消费
                .setContentIntent(pendingIntent);

        mNotificationManager.notify(notificationId, builder.build());
    }

    //自定义通知栏
    public void getNotification(Context context, String title,String body) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int notificationId = (int) (System.currentTimeMillis() / 1000);
        // No info extra is attached, so ClickPushReceiver finds null and opens nothing.
        Intent intent = new Intent(this, ClickPushReceiver.class);
        intent.setAction("notification_clicked");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The same one-shot intent is also the delete intent, so swiping the notification away
        // sends the broadcast too.
        Notification.Builder builder=new Notification.Builder(context,"channel_id")
                .setSmallIcon(R.mipmap.icon_logo)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)//通知栏是否可消费
                .setContentIntent(pendingIntent)
                .setDeleteIntent(pendingIntent);

        mNotificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // The custom message arrives as a JSON string in the body extra; an empty or missing
            // body is ignored.
            String message = intent.getStringExtra("body");
            if (TextUtils.isEmpty(message)) {
                return;
            }
            UMCustomMessageInfo info = new CommonJSONParser().jsonToInfo(message);
            getNotification(context, info);

        } catch (Exception e) {
            // Parsing and display failures are only printed, so a malformed message shows no
            // notification.
            e.printStackTrace();
        }
    }
}
