// Stand-in for the Honor IAP pay screen result (com.hihonor.iap.sdk.bean.PurchaseResultInfo), part
// of the outside Honor IAP SDK: the purchase as a JSON string.
package com.hihonor.iap.sdk.bean;

public class PurchaseResultInfo {

    private final String purchaseProductInfo;

    public PurchaseResultInfo(String purchaseProductInfo) {
        this.purchaseProductInfo = purchaseProductInfo;
    }

    public String getPurchaseProductInfo() {
        return purchaseProductInfo;
    }
}
