package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PurchaseTest extends GameTest {

    /**
     * The JSON uses the keys SkuDetails reads, and the price is always 1.99. The type must match
     * the activity's query, since querySkuDetailsAsync filters by type as well as product id.
     */
    void sell(String sku, String type) throws Exception {
        BillingClient.catalogue.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"1.99\"}"));
    }

    @Test
    public void paidPurchasesAreConsumedOrAcknowledged() throws Exception {
        sell("coins_small", "inapp");
        sell("coins_big", "inapp");
        sell("vip_subscription", "subs");
        start();
        activity.Purchase("0");
        // Nothing is in purchased yet, so the flow ends as cancelled and the game must be told
        // nothing.
        assertTrue("unpaid by default", messages().isEmpty());

        BillingClient.purchased.addAll(Arrays.asList("coins_small", "coins_big", "vip_subscription"));
        activity.Purchase("0");
        activity.PurchaseNonConsumable("1");
        activity.PurchaseSubscribe("2");
        assertEquals(Arrays.asList("Ads.IsBuyed(0)", "Ads.IsBuyed(1)", "Ads.IsBuyed(2)", "Ads.SetSubsribe(2)"), messages());
        // consumeAsync drops the id behind its token from purchased, so coins_small, the only one
        // consumed, is gone; the other two stay and were acknowledged instead.
        assertEquals(Arrays.asList("coins_big", "vip_subscription"), BillingClient.purchased.stream().sorted().toList());
        assertTrue(BillingClient.acknowledged.containsAll(Arrays.asList("token:coins_big", "token:vip_subscription")));
        assertFalse(activity.getRemoveAdsPrefs());

        activity.SubscribeCancel("2");
        assertEquals("https://play.google.com/store/account/subscriptions?sku=vip_subscription&package=com.unity3d.player",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void buyingTheLastProductRemovesAds() throws Exception {
        sell("remove_ads", "inapp");
        start();
        BillingClient.purchased.add("remove_ads");
        activity.PurchaseNonConsumable("3");
        assertEquals(Arrays.asList("Ads.IsBuyed(3)", "Ads.SetNoAds(true)"), messages());
        assertTrue(activity.getRemoveAdsPrefs());
    }

    @Test
    public void removeAdsIsRestoredFromHistoryAtStart() {
        // No purchase call follows: queryPurchaseHistoryAsync returns every id in purchased, so
        // start() alone must turn ads off and store the preference.
        BillingClient.purchased.add("remove_ads");
        start();
        assertEquals(Collections.singletonList("Ads.SetNoAds(true)"), messages());
        assertTrue(activity.getRemoveAdsPrefs());
    }
}
