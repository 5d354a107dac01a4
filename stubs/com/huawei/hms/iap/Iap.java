// Stand-in for HMS in-app purchases (com.huawei.hms.iap.Iap), an outside payment service.
// Nothing is paid: by default every purchase answers unpaid (the pay screen returns "cancelled",
// returnCode 60000). See IapClient for the flow.
//
// Hooks (the app never calls them; setTestSigningKey is also called by the start on a Huawei phone):
//     com.huawei.hms.iap.Iap.setTestPaid(true)
// makes purchases started afterwards answer paid (returnCode 0 with purchase data) until it is set
// back with setTestPaid(false).
//     com.huawei.hms.iap.Iap.setTestSigningKey(privateKey)
// gives the service the app's IAP private key (the backend checks with the public key, system property
// backend.hwpay.publicKey): payment and purchase data are then signed SHA256WithRSA (Base64), as HMS does;
// without it every signature is "" and no check passes. The start gives it a fresh key pair's private key, and the
// backend stand-in the public one, so on a Huawei phone the check passes while purchases still answer unpaid.
//     com.huawei.hms.iap.Iap.addTestOwnedPurchase(productId, price)
// leaves a purchase paid but not delivered (the app closed before the pay screen answered), which
// obtainOwnedPurchases then reports. resetForTest() brings the defaults back.
package com.huawei.hms.iap;

import android.app.Activity;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;

public class Iap {

    private static volatile boolean sTestPaid;
    private static volatile PrivateKey sTestKey;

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

    /** For tests only: the key HMS signs with (null: unsigned). */
    public static void setTestSigningKey(PrivateKey key) {
        sTestKey = key;
    }

    /** For tests only: a paid, undelivered purchase of the product (an order number) at the price. */
    public static void addTestOwnedPurchase(String productId, String price) {
        IapClient.own(IapClient.purchaseData(productId, "半月谈商品", price, "CNY", ""));
    }

    /** For tests only: back to the default (unpaid, unsigned, nothing owned). */
    public static void resetForTest() {
        sTestPaid = false;
        sTestKey = null;
        IapClient.clearOwned();
    }

    /** The signature of data under the key set for tests, or "" without one. */
    static String sign(String data) {
        PrivateKey key = sTestKey;
        if (key == null) return "";
        try {
            Signature s = Signature.getInstance("SHA256WithRSA");
            s.initSign(key);
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
