// Stand-in for Umeng push (com.umeng.message.PushAgent), an outside push service.
//
// register() answers onSuccess on the main thread with a device token made on this machine: a
// random 44-character token, kept per install in the SharedPreferences file "umeng_push_stub"
// (key "device_token"), so later runs of the same install get the same token.
// setPushIntentServiceClass() keeps the app's UmengMessageService subclass.
//
// Host entry point (for the start program and tests; no push server exists):
//     Intent PushAgent.deliver(Context context, String messageBodyJson)
// hands one message to the app as the push channel would: it starts the registered service class
// with an intent whose string extra "body" is messageBodyJson, and returns that intent (null, with
// a log line, when the app registered no service class). On a device the service then runs and its
// onMessage gets the intent. Under Robolectric startService only records the intent; run it with
//     Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static final String PREFS = "umeng_push_stub";
    private static final String KEY_TOKEN = "device_token";
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static PushAgent sInstance;

    private final Context mContext;
    private Class<? extends UmengMessageService> mServiceClass;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void register(final IUmengRegisterCallback callback) {
        // The token is made on this device, whereas the real PushAgent obtains it by registering
        // with Umeng's push servers and can answer onFailure, which this stub never calls.
        final String token = deviceToken();
        Log.i(TAG, "registered, device token " + token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    private synchronized String deviceToken() {
        SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 44; i++) {
                sb.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            }
            token = sb.toString();
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /** The app's service that receives every message (its onMessage). */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        mServiceClass = serviceClass;
    }

    /** Name of the notification channel pushes are shown in. */
    public String getNotificationChannelName() {
        return "推送通知";
    }

    /** Host entry point; see the file header. */
    public static Intent deliver(Context context, String messageBodyJson) {
        PushAgent agent = getInstance(context);
        if (agent.mServiceClass == null) {
            Log.w(TAG, "message dropped: no push service class registered");
            return null;
        }
        Intent intent = new Intent(context, agent.mServiceClass);
        intent.putExtra("body", messageBodyJson);
        context.startService(intent);
        return intent;
    }
}
