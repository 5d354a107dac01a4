/*
 * Reports a video-play event to Umeng analytics, with the video title and the user id as event
 * attributes.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;

import com.bradevik.banyuetan.utils.log.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMStatisticsUtil {
    /**
     * 观看视频记录
     *
     * @param context
     * @param videoTitle
     * @param userId
     */
    public static void sendVideoPlay(Context context, String videoTitle, int userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("$Um_Key_VideoName", videoTitle);
        // userId goes in boxed as an Integer, so the attribute is numeric rather than text.
        map.put("$Um_Key_UserID", userId);
        MobclickAgent.onEventObject(context, "Um_Event_VideoPlay", map);
        LogUtils.e("观看视频控件");
    }
}
