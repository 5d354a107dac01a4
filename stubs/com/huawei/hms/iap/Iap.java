// Stand-in for HMS in-app purchases (com.huawei.hms.iap.Iap), an outside payment service.
// Nothing is paid: by default every purchase answers unpaid (the pay screen returns "cancelled",
// returnCode 60000). See IapClient for the flow.
//
// Test hook (for tests only; the app never calls it):
//     com.huawei.hms.iap.Iap.setTestPaid(true)
// makes purchases started afterwards answer paid (returnCode 0 with purchase data) until it is set
// back with setTestPaid(false).
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    private static volatile boolean sTestPaid;

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }

    /** For tests only: whether purchases answer paid. Off by default. */
    public static void setTestPaid(boolean paid) {
        sTestPaid = paid;
    }

    static boolean isTestPaid() {
        return sTestPaid;
    }
}
