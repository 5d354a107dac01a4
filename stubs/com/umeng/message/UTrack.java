// Stand-in for Umeng push's notification tracking (com.umeng.message.UTrack), part of an outside
// push service. Keeps the setting and logs it; no statistics are sent.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class UTrack {

    private static UTrack sInstance;
    private boolean mClearPrevMessage;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    /** Whether earlier push notifications are cleared when a new one is shown. */
    public void setClearPrevMessage(boolean clear) {
        mClearPrevMessage = clear;
        Log.i("UTrack", "setClearPrevMessage " + clear);
    }
}
