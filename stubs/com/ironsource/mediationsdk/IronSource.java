package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

/**
 * Stand-in for the IronSource SDK's offerwall (no offerwall service or screen is rebuilt): it is
 * available after init while the device has a connected network; showing it is logged, and it
 * credits nothing by itself.
 */
public class IronSource {
    private static Activity activity;
    /**
     * Never called here, so no credits arrive.
     */
    private static OfferwallListener offerwallListener;

    public static void init(Activity initActivity, String appKey, AD_UNIT... adUnits) {
        activity = initActivity;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        // Only the network is checked, unlike the SDK's own readiness check.
        if (activity == null) {
            return false;
        }
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showOfferwall(String placementName) {
        Log.i("IronSource", "showOfferwall " + placementName + (isOfferwallAvailable() ? "" : ": not available"));
    }

    public enum AD_UNIT {
        OFFERWALL
    }
}
