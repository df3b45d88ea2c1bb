/*
 * Runs in-app purchases and subscriptions through the Play Billing client for a product list read
 * from the sellingIds string array, where each product is known by its index in that array.
 * initSelling stores the activity and callback and connects the client. Once connected, the client
 * fetches prices (subscriptions first, then in-app items) into one string for IPurchase.setPrices
 * and scans in-app purchase history for the last listed product. buyItem and subscribe record the
 * index and kind of the pending purchase in shared fields, start the flow, and the purchase
 * listener later consumes or acknowledges the result and reports that index back. initSelling must
 * run before any other method, since the client and product list are null until then.
 */
package purchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurchaseManager {

    BillingClient billingClient;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PurchaseManager singleton;

    private Activity mActivity;
    private IPurchase iPurchase;
    /**
     * Built up as entries of the form price*index_ by both detail queries, then passed whole to
     * setPrices, for example "$0.99*2_$4.99*0_".
     */
    String allPRices="";

    public static PurchaseManager getInstance() {
        if(singleton == null) {
            singleton = new PurchaseManager();
        }
        return singleton;
    }
    /**
     * Positions in this array are the item numbers that callers pass as strings and that the
     * purchase callbacks report back.
     */
    String[] skuList;
    public void initSelling(Activity basedActivity,IPurchase iPurchase) {

        this.mActivity = basedActivity;
        this.iPurchase = iPurchase;
        // The array must be loaded before SetupBillingClient, because connection success
        // immediately queries details for this list.
        skuList = basedActivity.getResources().getStringArray(R.array.sellingIds);
        SetupBillingClient();
    }

    private void SetupBillingClient() {
        Log.e("initSelling","Prices :   3");
        // Pending purchases are enabled, so the listener can receive purchases not yet in the
        // PURCHASED state; consumePurchase and acknowledgePurchase ignore them.
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Only a successful update with a non-null list is processed, and every
                        // purchase in it is handled using the flags from the most recent buyItem
                        // or subscribe call.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        } else billingResult.getResponseCode();
                    }
                }).build();
        Log.e("initSelling","Prices :   4");
        // Connection is asynchronous, so prices and history are requested only from the success
        // callback and never directly after initSelling returns.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.e("initSelling","Prices :   5");
                    // The two queries run independently, so the order of setPrices and noAdsBuyed
                    // callbacks is not fixed.
                    getDetails();
                    whatIsPurchased();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Looks up details for the one product of the given type, which must be a SkuType value, and
     * launches the purchase screen for each match; the outcome arrives later in
     * onPurchasesUpdated, not here.
     */
    public void buy(final String selectedSKU, final String inAppOrSubscription) {
        List<String> skuList = new ArrayList<> ();
        skuList.add(selectedSKU);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(inAppOrSubscription);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                BillingFlowParams billingFlowParams = BillingFlowParams
                                        .newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                BillingResult responseCode = billingClient.launchBillingFlow(mActivity,billingFlowParams);
                                responseCode.getResponseCode();
                            }
                        }
                    }
                });
    }
    /**
     * Stays -1 until the first buyItem or subscribe, and is read by the consume and acknowledge
     * callbacks to tell the caller which item was bought.
     */
    int currentItem=-1;
    private boolean isConsumable = true;
    private boolean isSubscribe = false;
    /**
     * The id is an index into skuList, not a product id, for example buyItem("3", true) buys
     * skuList[3] as an in-app item that will be consumed; a non-numeric string throws
     * NumberFormatException and an out-of-range one throws ArrayIndexOutOfBoundsException.
     */
    public void buyItem(String skuId , boolean isConsumable){
        currentItem = Integer.parseInt(skuId);
        this.isConsumable = isConsumable;
        isSubscribe = false;
        buy(skuList[currentItem], BillingClient.SkuType.INAPP);
    }
    /**
     * Setting isConsumable to false routes the result to acknowledgePurchase, and isSubscribe
     * makes that path also call subscribed.
     */
    public void subscribe(String skuID){
        Log.e("subscribe", "subscribe: "+ skuID );
        currentItem = Integer.parseInt(skuID);
        isConsumable =  false;
        isSubscribe= true;
        buy(skuList[currentItem], BillingClient.SkuType.SUBS);
    }

    /**
     * Opens the Play Store subscription management page for the product at the given index and
     * this app's package through a VIEW intent.
     */
    public void cancelSubscribe(String skuID){
        mActivity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/account/subscriptions?sku="+skuList[Integer.parseInt(skuID)]+
                        "&package="+ mActivity.getApplicationContext().getPackageName())));
    }
    /**
     * Queries in-app prices for the list again read from resources and appends them to allPRices,
     * then delivers the combined subscription and in-app string; it runs after getDetails has
     * added the subscription prices.
     */
    public void getDetailsForINN(){
        String[] skuList =  mActivity.getResources().getStringArray(R.array.sellingIds);
        Log.e("initSelling","Prices :   6  skuList  " + skuList);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(Arrays.asList(skuList)).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Log.e("pricesTest123", "onSkuDetailsResponseSS: "+skuDetails.getPrice()+"  - "+skuDetails.getSku()
                                 +" position: "+getItemPosition(skuDetails.getSku()) + " Descr: "+skuDetails.getDescription()+"Type"+skuDetails.getType());
                                // For a product priced "$1.99" at index 4 this appends "$1.99*4_".
                                allPRices = allPRices + skuDetails.getPrice() +"*"+getItemPosition(skuDetails.getSku())+"_";
                            }
                            Log.e("initSelling","Prices :   7 innapp" );
                            // Only a successful in-app query reports prices, so a failure here
                            // means setPrices is not called.
                            iPurchase.setPrices(allPRices);
                        }else
                            Log.e("initSelling","no response code :   14" );
                    }
                });
    }
    /**
     * Queries subscription prices first and only on success continues to getDetailsForINN, so a
     * failed subscription query also skips the in-app prices and setPrices.
     */
    public void getDetails(){
        Log.e("initSelling","Prices :   6");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(Arrays.asList(skuList)).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null) {


                            for (SkuDetails skuDetails : skuDetailsList) {
                                Log.e("pricesTest123", "onSkuDetailsResponse: "+skuDetails.getPrice()+"  - "+skuDetails.getSku()
                                        +" position: "+getItemPosition(skuDetails.getSku()) + " Descr: "+skuDetails.getDescription()+"Type"+skuDetails.getType());


                                allPRices = allPRices + skuDetails.getPrice() +"*"+getItemPosition(skuDetails.getSku())+"_";
                            }
                            Log.e("initSelling","Prices :   7 subs" );
                            getDetailsForINN();
                        }else
                            Log.e("initSelling","no response code :   14" );
                    }
                });
    }


    /**
     * Linear search of skuList by product id; returns 0 when no entry matches, so an unknown id
     * reads the same as the first product.
     */
    public int getItemPosition(String skuId){
        for(int i=0; i<skuList.length;i++){
            if(skuList[i].equals(skuId))return  i;
        }
        return  0;
    }

    /**
     * The choice depends on the flag set by the latest buyItem or subscribe, not on anything
     * stored in the purchase.
     */
    private void handlePurchase(Purchase purchase)
    {
        if(isConsumable)
            consumePurchase(purchase);
        else
            acknowledgePurchase(purchase);
    }
    /**
     * Consuming lets the same in-app product be bought again; only completed purchases are
     * consumed, so pending ones are skipped without a callback.
     */
    void consumePurchase(final Purchase purchase)
    {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The reported item is the last index requested through buyItem, not one
                    // derived from the purchase itself.
                    iPurchase.itemBuyed(""+currentItem);
                    Log.e("consumePurchase","onconsumePurchase: "+ currentItem );
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Completed, not yet acknowledged purchases are acknowledged; already acknowledged or pending
     * ones produce no callback.
     */
    void acknowledgePurchase(Purchase purchase)
    {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            // For a subscription both itemBuyed and subscribed receive the same
                            // index.
                            iPurchase.itemBuyed(""+currentItem);
                            if (isSubscribe)
                                iPurchase.subscribed(""+currentItem);
                            Log.e("acknowledgePurchase","onAcknowledgePurchaseResponse: "+ currentItem );
                        }
                    }
                });
            }
        }
    }


    /**
     * Reads in-app purchase history and calls noAdsBuyed(true) once for each record matching the
     * last id in skuList; the response code is not checked, only that the list is non-null and
     * non-empty.
     */
    void whatIsPurchased(){
        // The try covers only starting the query; anything thrown later inside the asynchronous
        // callback is not caught here.
        try {
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> skus) {
                    if (skus!=null &&!skus.isEmpty()) {
                        for (PurchaseHistoryRecord sku : skus) {
                            // the last configured SKU is the "no ads" item
                            if (skuList[skuList.length-1].equals(sku.getSku())) {
                                iPurchase.noAdsBuyed(true);
                                Log.e("purchasedTest123", "onPurchaseHistoryResponse: " + sku.getSku() + "   -  ");
                            }else Log.e("else purchasedTest123", "onPurchaseHistoryResponse: " + sku.getSku() + "   -  ");
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e("SellingManager", "onPurchaseHistoryResponse: " );
        }

    }
}
