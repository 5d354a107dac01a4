// Stand-in for the Xiaomi vendor push channel of Umeng push (org.android.agoo.xiaomi.MiPushRegistar),
// an outside service: there is no vendor channel, so the call is only logged.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        // Arguments ignored; no Xiaomi push registration occurs.
        Log.i("MiPushRegistar", "vendor channel not available, register ignored");
    }
}
