/*
 * Shows a system notification for a push message passed as JSON in the "UmengMsg" extra of a start
 * command. onStartCommand parses that string with CommonJSONParser and hands the result to
 * showNotification. showNotification first clears the app's posted notifications. It creates the
 * "upush_default" channel only while the static flag UmengMessageHandler.isChannelSet is false,
 * and it shares that flag with the push SDK's handler class. The posted notification's click and
 * delete actions are broadcasts to NotificationBroadcast that carry the parsed message. The
 * service is only started, never bound: onBind returns null.
 */
package com.bradevik.banyuetan.utils.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.UMCustomMessageInfo;
import com.bradevik.banyuetan.utils.CommonJSONParser;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

import java.util.Random;

public class MyNotificationService extends Service {
  public void onCreate() {
    super.onCreate();
  }

  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent carries no message, so nothing is shown and only the default start result is
    // returned.
    if (intent == null)
      return super.onStartCommand(intent, flags, startId);

    String umengMsg = intent.getStringExtra("UmengMsg");
    // 透传给自己的推送消息
    UMCustomMessageInfo data = new CommonJSONParser().jsonToInfo(umengMsg);
    // showNotification copes with a null result or a missing body by falling back to the app-name
    // text.
    showNotification(data);
    return super.onStartCommand(intent, flags, startId);
  }

  private void showNotification(UMCustomMessageInfo data) {
    // Seeding with nanoTime gives an arbitrary id, possibly negative, so each push gets a fresh id
    // rather than replacing one by id.
    int notifyID = new Random(System.nanoTime()).nextInt();
    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    try {
      // Cancelling every notification of this app makes a new push replace earlier ones instead of
      // stacking; any failure here is swallowed so the new notification is still posted.
      nm.cancelAll();
    }catch (Exception e){
    }
    // The flag is set before the channel is created, so the channel is created only once while the
    // flag stays true.
    if (!UmengMessageHandler.isChannelSet) {
      UmengMessageHandler.isChannelSet = true;
      String channelId = "upush_default";
      String channelName = PushAgent.getInstance(this).getNotificationChannelName();
      NotificationChannel mNotificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
      if (nm != null) {
        nm.createNotificationChannel(mNotificationChannel);
      }
    }
    // This channel id must match the one created above, or the notification is posted to a channel
    // that may not exist.
    Notification.Builder builder = new Notification.Builder(this, "upush_default");
    String title = "半月谈";
    String text = "半月谈";
    // Both title and text fall back to the app name unless the parsed message has a body.
    if (data!=null && data.getBody()!=null){
      title = data.getBody().getTitle();
      text = data.getBody().getText();
    }

    builder.setContentTitle(title)
            .setContentText(text)
            .setWhen(System.currentTimeMillis())
            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.icon_logo))
            .setSmallIcon(R.mipmap.appicon24)
            .setAutoCancel(true);
    // getNotification() is the older equivalent of build().
    Notification notification = builder.getNotification();
    PendingIntent clickIntent = getClickPendingIntent(this, data);
    notification.deleteIntent = getDismissPendingIntent(this, data);
    notification.contentIntent = clickIntent;
    nm.notify(notifyID, notification);
  }


  /**
   * 获取点击通知后的pendingIntent
   */
  public PendingIntent getClickPendingIntent(Context context, UMCustomMessageInfo msg) {
    Intent intent = new Intent();
    intent.setClass(context, NotificationBroadcast.class);
    intent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg);
    intent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_CLICK);
    // The cast keeps only the low 32 bits of the millisecond clock, so the code can be negative.
    // FLAG_CANCEL_CURRENT drops any matching earlier PendingIntent, so the new message extras take
    // effect.
    int requestId = (int) System.currentTimeMillis();
    return PendingIntent
            .getBroadcast(context, requestId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  /**
   * 获取通知被删除后的pendingIntent
   */
  public PendingIntent getDismissPendingIntent(Context context, UMCustomMessageInfo msg) {
    Intent intent = new Intent();
    intent.setClass(context, NotificationBroadcast.class);
    intent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg);
    // 与点击使用不同的requestCode，避免PendingIntent被覆盖
    intent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_DISMISS);
    int requestId = (int) (System.currentTimeMillis() + 1);
    return PendingIntent
            .getBroadcast(context, requestId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
