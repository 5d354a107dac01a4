// Stand-in for HMS IAP's purchase start answer (com.huawei.hms.iap.entity.PurchaseIntentResult), part of the outside HMS IAP SDK.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/** The order data and its signature, and the status whose resolution is the pay screen. */
public class PurchaseIntentResult {

    private final String paymentData;
    private final String paymentSignature;
    private final Status status;

    public PurchaseIntentResult(String paymentData, String paymentSignature, Status status) {
        this.paymentData = paymentData;
        this.paymentSignature = paymentSignature;
        this.status = status;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }

    public Status getStatus() {
        return status;
    }
}
