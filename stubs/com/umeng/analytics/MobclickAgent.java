// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), an outside statistics service.
// Nothing is sent anywhere: each event is written to the local log (tag "MobclickAgent").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEventObject(Context context, String eventId, Map<String, ?> attributes) {
        // Logged only, where Umeng records the event.
        Log.i(TAG, "event " + eventId + " " + attributes);
    }
}
