// Stand-in for HMS IAP's owned purchases answer (com.huawei.hms.iap.entity.OwnedPurchasesResult), part of the outside HMS IAP SDK.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

/** Purchases paid but not yet consumed (purchase data JSON and, at the same index, its signature). */
public class OwnedPurchasesResult {

    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.inAppPurchaseDataList = inAppPurchaseDataList != null ? inAppPurchaseDataList : new ArrayList<String>();
        this.inAppSignature = inAppSignature != null ? inAppSignature : new ArrayList<String>();
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
