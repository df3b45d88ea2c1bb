/*
 * Callbacks AdManager makes into the activity. Its native listener calls videoRewarded,
 * nativeInterstitialOpen and nativeInterstitialClose, and the offerwall listener passes
 * IronSource's credit arguments to onOfferwallAdCredited.
 */
package ads;

/**
 * What AdManager tells the activity: rewards, offerwall credits, and the native interstitials
 * opening and closing so the game can pause and resume.
 */
public interface IAds {
    void videoRewarded();

    void videoRewardedInterstitial();

    void onOfferwallAdCredited(int rewardeeAmount, int totalAmount, boolean credited);

    void nativeInterstitialClose();

    void nativeInterstitialOpen();

    void sendNativeAdContent(String message);
}
