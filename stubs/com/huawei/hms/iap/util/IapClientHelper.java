// Stand-in for HMS IAP's result helper (com.huawei.hms.iap.util.IapClientHelper), part of the
// outside HMS IAP SDK.
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {

    /** The return code a HMS screen put into its result (0 = success), or -1 when there is none. */
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? -1 : data.getIntExtra("returnCode", -1);
    }
}
