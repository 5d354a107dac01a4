// Stand-in for HMS IAP's consume answer (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult), part of the outside HMS IAP SDK.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
