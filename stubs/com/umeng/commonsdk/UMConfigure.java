// Stand-in for Umeng's common SDK setup (com.umeng.commonsdk.UMConfigure), an outside service:
// there is nothing to set up, so the call is only logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
        // appKey is ignored, unlike Umeng's.
        Log.i("UMConfigure", "preInit channel " + channel);
    }
}
