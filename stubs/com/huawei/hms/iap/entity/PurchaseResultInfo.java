// Stand-in for HMS IAP's pay screen result (com.huawei.hms.iap.entity.PurchaseResultInfo), part of the outside HMS IAP SDK.
package com.huawei.hms.iap.entity;

/** returnCode 0 = paid, 60000 = cancelled by the user; on 0 the purchase data and its signature. */
public class PurchaseResultInfo {

    private final int returnCode;
    private final String inAppPurchaseData;
    private final String inAppDataSignature;

    public PurchaseResultInfo(int returnCode, String inAppPurchaseData, String inAppDataSignature) {
        this.returnCode = returnCode;
        this.inAppPurchaseData = inAppPurchaseData;
        this.inAppDataSignature = inAppDataSignature;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public String getInAppDataSignature() {
        return inAppDataSignature;
    }
}
