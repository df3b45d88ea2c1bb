package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the AdMob SDK's NativeAd: its headline names its ad unit.
 */
public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Made from the ad unit, unlike the SDK's advertiser headline.
     */
    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
