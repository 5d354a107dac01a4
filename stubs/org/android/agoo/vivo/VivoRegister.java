// Stand-in for the vivo vendor push channel of Umeng push (org.android.agoo.vivo.VivoRegister), an
// outside service: there is no vendor channel, so the call is only logged.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {

    public static void register(Context context) {
        // Context ignored; no vivo registration happens.
        Log.i("VivoRegister", "vendor channel not available, register ignored");
    }
}
