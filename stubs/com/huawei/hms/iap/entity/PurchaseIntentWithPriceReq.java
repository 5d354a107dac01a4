// Stand-in for HMS IAP's purchase request (com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq), part of the outside HMS IAP SDK.
package com.huawei.hms.iap.entity;

/** What the app asks to buy: a product given by id, name and price rather than a catalogue entry. */
public class PurchaseIntentWithPriceReq {

    private String productId;
    private String productName;
    private String amount;
    private String country;
    private String currency;
    private String sdkChannel;
    private String serviceCatalog;
    private String developerPayload;
    private int priceType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
