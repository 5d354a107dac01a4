// Stand-in for the Honor IAP purchase request (com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq),
// part of the outside Honor IAP SDK.
package com.hihonor.iap.sdk.bean;

public class ProductOrderIntentWithPriceReq {

    private int productType;
    private String productId;
    private String bizOrderNo;
    private String currency;
    private long price;
    private String productName;
    private int needSandboxTest;

    public int getProductType() {
        return productType;
    }

    /** 1 consumable, 2 non-consumable. */
    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** Price in the currency's smallest unit (fen). */
    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setNeedSandboxTest(int needSandboxTest) {
        this.needSandboxTest = needSandboxTest;
    }
}
