// Stand-in for the OPPO vendor push channel of Umeng push (org.android.agoo.oppo.OppoRegister), an
// outside service: there is no vendor channel, so the call is only logged.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        // All arguments ignored; no OPPO registration happens.
        Log.i("OppoRegister", "vendor channel not available, register ignored");
    }
}
