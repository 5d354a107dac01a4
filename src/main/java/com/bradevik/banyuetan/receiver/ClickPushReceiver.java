/*
 * Handles a tap on a push notification: it reads the message passed in the info extra and opens a
 * screen chosen by the message's flag.
 */
package com.bradevik.banyuetan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradevik.banyuetan.activity.CouponActivity;
import com.bradevik.banyuetan.activity.NormalWebActivity;
import com.bradevik.banyuetan.entity.UMCustomMessageInfo;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;

import java.util.HashMap;
import java.util.Map;

public class ClickPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 处理点击事件的逻辑
        UMCustomMessageInfo info = (UMCustomMessageInfo) intent.getSerializableExtra("info");
        if(info!=null){
            // Flag 1 opens a web page whose address is the resource base URL plus the message's
            // html path, passing the title, the message id and type 1. Flag 0 opens the coupon
            // screen. Any other flag, or a missing info extra, opens nothing.
            if(info.getExtra().getFlag().equals("1")){
                Map<String, String> param = new HashMap<>();
                param.put("webUrl", ApiConfig.getResourceBaseUrl() + info.getExtra().getHtml());
                param.put("title", info.getBody().getTitle());
                param.put("messageId",info.getExtra().getMessageId());
                param.put("type", "1");
                JumpUtils.goNext(context, NormalWebActivity.class, param, false);
            }else if(info.getExtra().getFlag().equals("0")){
                JumpUtils.goNext(context, CouponActivity.class);
            }
        }

    }

}
