// Stand-in for HMS IAP's purchase data (com.huawei.hms.iap.entity.InAppPurchaseData), part of the outside HMS IAP SDK.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** The purchase data JSON, read: purchaseState (0 = paid) and purchaseToken. */
public class InAppPurchaseData {

    private final int purchaseState;
    private final String purchaseToken;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        purchaseState = o.optInt("purchaseState", -1);
        purchaseToken = o.optString("purchaseToken", null);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
