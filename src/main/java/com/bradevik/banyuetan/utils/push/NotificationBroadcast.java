/*
 * Receives the click and dismiss broadcasts built by MyNotificationService, reading the serialized
 * message from "MSG" and the action code from "ACTION". On a click, the message's extra flag picks
 * a screen. Flag "1" opens NormalWebActivity with the resource base URL plus the message's html
 * path, title and message id. Flag "0" opens CouponActivity, and any other flag opens nothing.
 * Both actions then call UTrack setClearPrevMessage(true). A missing or unknown action code does
 * nothing, and exceptions are printed and swallowed.
 */
package com.bradevik.banyuetan.utils.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bradevik.banyuetan.activity.CouponActivity;
import com.bradevik.banyuetan.activity.NormalWebActivity;
import com.bradevik.banyuetan.entity.UMCustomMessageInfo;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理打开消息、删除消息行为的广播
 */
public class NotificationBroadcast extends BroadcastReceiver {
    private static final String TAG = NotificationBroadcast.class.getCanonicalName();

    //intent携带跳转信息的key
    public static final String EXTRA_KEY_MSG = "MSG";
    //消息处理行为的key
    public static final String EXTRA_KEY_ACTION = "ACTION";
    //点击通知的处理行为
    public static final int ACTION_CLICK = 10;
    //消息被删除的处理行为
    public static final int ACTION_DISMISS = 11;
    //参数不存在的情况
    public static final int EXTRA_ACTION_NOT_EXIST = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        UMCustomMessageInfo msg = (UMCustomMessageInfo) intent
                .getSerializableExtra(NotificationBroadcast.EXTRA_KEY_MSG);
        // A missing action defaults to -1, the same value as EXTRA_ACTION_NOT_EXIST, and falls to
        // the default branch.
        int action = intent.getIntExtra(NotificationBroadcast.EXTRA_KEY_ACTION, -1);
        switch (action) {
            case NotificationBroadcast.ACTION_CLICK:
                try {
                    if (msg!=null && msg.getExtra() != null) {
                        // A null flag throws here; the catch below then skips both the log line
                        // and the setClearPrevMessage call.
                        if (msg.getExtra().getFlag().equals("1")){
                            Map intentObjectMap = new HashMap<>();
                            // The URL is joined by plain concatenation, so any separator must
                            // already be in the base URL or in the html path.
                            intentObjectMap.put("webUrl", ApiConfig.getResourceBaseUrl()+msg.getExtra().getHtml());
                            intentObjectMap.put("title", msg.getBody().getTitle());
                            intentObjectMap.put("messageId", msg.getExtra().getMessageId());
                            intentObjectMap.put("type", "1");
                            JumpUtils.goNext(context, NormalWebActivity.class, intentObjectMap, false);
                        }else if (msg.getExtra().getFlag().equals("0")){
                            JumpUtils.goNext(context, CouponActivity.class);
                        }
                    }
                    Log.i(TAG, "click notification");
                    // This runs after every click, whether or not a screen was opened.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case NotificationBroadcast.ACTION_DISMISS:
                try {
                    Log.i(TAG, "dismiss notification");
                    // A dismiss opens nothing; it only logs and makes the same clear call as a
                    // click.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
