// Stand-in for Umeng push's message service base (com.umeng.message.UmengMessageService), part of
// an outside push service. The push channel starts the app's subclass with an intent whose extra
// "body" holds the message JSON (see PushAgent.deliver); each start is handed to onMessage on the
// main thread, then the service stops itself.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    /** One pushed message; its JSON is in the string extra "body". */
    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
