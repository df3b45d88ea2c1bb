package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdListener: how a load ended.
 */
public abstract class AdListener {
    /**
     * Only two callbacks here; the real AdListener also has onAdOpened, onAdClosed and
     * onAdClicked.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
