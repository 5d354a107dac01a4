// Stand-in for the Honor IAP purchase (com.hihonor.iap.sdk.bean.PurchaseProductInfo), part of the
// outside Honor IAP SDK, read from the JSON of PurchaseResultInfo.
package com.hihonor.iap.sdk.bean;

public class PurchaseProductInfo {

    /** 0 = paid. */
    private int purchaseState = -1;
    private int productType;

    public int getPurchaseState() {
        return purchaseState;
    }

    public int getProductType() {
        return productType;
    }
}
