// Stand-in for the Honor IAP result helper (com.hihonor.iap.sdk.utils.IapUtil), part of the outside
// Honor IAP SDK.
package com.hihonor.iap.sdk.utils;

import android.content.Intent;

import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

public class IapUtil {

    /** Reads the pay screen's result; null when it carries no purchase. */
    public static PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null || data.getStringExtra("purchaseProductInfo") == null) {
            return null;
        }
        return new PurchaseResultInfo(data.getStringExtra("purchaseProductInfo"));
    }
}
