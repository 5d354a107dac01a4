// Stand-in for HMS IAP's owned purchases request (com.huawei.hms.iap.entity.OwnedPurchasesReq), part of the outside HMS IAP SDK.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int priceType;

    /** 0 consumables, 1 non-consumables, 2 subscriptions. */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
