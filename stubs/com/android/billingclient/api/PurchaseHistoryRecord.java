package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's PurchaseHistoryRecord: a product the user has bought.
 */
public class PurchaseHistoryRecord {
    private final String sku;

    PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
