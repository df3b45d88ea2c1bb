package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's Purchase: a purchased product, by its token.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    /**
     * Always PURCHASED here; the real one can also report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return "token:" + sku;
    }

    public boolean isAcknowledged() {
        return BillingClient.acknowledged.contains(getPurchaseToken());
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
