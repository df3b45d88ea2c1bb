package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's PurchaseHistoryResponseListener: the answer to queryPurchaseHistoryAsync.
 */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
