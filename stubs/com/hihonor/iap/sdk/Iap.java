// Stand-in for Honor in-app purchases (com.hihonor.iap.sdk.Iap), an outside payment service.
// Nothing is paid: by default the pay screen returns RESULT_CANCELED without data. See IapClient.
//
// Test hook (for tests only; the app never calls it):
//     com.hihonor.iap.sdk.Iap.setTestPaid(true)
// makes purchases started afterwards answer paid until set back with setTestPaid(false).
package com.hihonor.iap.sdk;

import android.app.Activity;

public class Iap {

    private static volatile boolean sTestPaid;

    public static IapClient getIapClient(Activity activity, String appId, String cpId) {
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
