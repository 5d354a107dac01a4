// Stand-in for HMS IAP's consume request (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq), part of the outside HMS IAP SDK.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {

    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
