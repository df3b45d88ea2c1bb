/*
 * Controls one native interstitial view with the id native_interstitial_rewarded: it starts loads,
 * shows a loaded ad, closes it and forwards the view's events to a listener. Construct it with the
 * activity, register the listener, then call LoadAllInterstititalsOnStart to bind the view, attach
 * the callback and begin loading. CallInterstitial shows the ad only when the view reports a
 * loaded ad, and onBackPressed closes it if visible. A successful load is reported to the listener
 * through InterstitialLoaded, and isLoading tracks whether a load is in flight.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.R;

public class InterstitialHelperNativeRewarded {

    public Activity activityInstance = null;

    /**
     * Stays null until the first load finds it in the activity. closeNativeAdmob calls it
     * unguarded, so it needs a prior load call.
     */
    AdMobNativeInterstitialRewarded adMobNativeInterstitialRewarded;

    /**
     * Turned on when a load begins and off by the failure or success callback; showing and closing
     * do not affect it.
     */
    public boolean isLoading = false;

    InterstitialHelperInterface interstitialHelperInterface;


    public boolean isLoading() {
        return isLoading;
    }

    public InterstitialHelperNativeRewarded(Activity activity) {
        this.activityInstance = activity;

    }

    public void closeNativeAdmob() {
        adMobNativeInterstitialRewarded.CloseInterstititial();
    }


    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }


    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }


    /**
     * Ignores both arguments and returns true only when a loaded ad has just been displayed.
     */
    public boolean CallInterstitial(Activity activity, String zoneID) {
        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }
        return false;
    }


    private void loadNativeFullScreenInterstitial() {
        if (activityInstance != null) {
            // The view is found and its callback set only once; every later call just triggers
            // another load on the same view.
            if (adMobNativeInterstitialRewarded == null) {
                adMobNativeInterstitialRewarded = activityInstance.findViewById(R.id.native_interstitial_rewarded);
                // Every callback forwards to the listener without a null check, so the listener
                // has to be registered before a load completes.
                adMobNativeInterstitialRewarded.setAdMobNativeFullScreenInterface(new AdMobNativeInterstitialRewarded.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialFailedToLoad() {
                        interstitialHelperInterface.OnNativeLoadedFailed();
                        isLoading = false;
                        Log.e("!!!!!", "onNativeInterstitialFailedToLoad: ");
                    }

                    @Override
                    public void onInterstitialLoaded() {
                        // Here the flag is cleared before the listener is told, so isLoading()
                        // already reads false inside InterstitialLoaded.
                        Log.e("interstitialRewarded123", "native int loaded: ");
                        isLoading = false;
                        interstitialHelperInterface.InterstitialLoaded();
                    }

                    @Override
                    public void onInterstitalShown() {

                    }

                    @Override
                    public void onInterstitialClosed() {
                        interstitialHelperInterface.InterstitialClosed();
                        Log.e("interstitialTest123", "onInterstitialClosed: 123 ");
                    }

                    @Override
                    public void OnNativeOpened() {
                        interstitialHelperInterface.OnNativeOpened();
                    }
                });
            }
            // Raised before LoadNativeAd, so even a callback delivered during that call leaves it
            // false afterwards.
            isLoading = true;
            adMobNativeInterstitialRewarded.LoadNativeAd(activityInstance, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
    }


    private boolean CustomNativeInterstitialReadyAnPlayed() {
        if (adMobNativeInterstitialRewarded != null && adMobNativeInterstitialRewarded.isNativeAdLoaded()) {
            adMobNativeInterstitialRewarded.ShowInterstitial();
            return true;
        }
        return false;
    }

    /**
     * Returns true when a visible ad was closed, and false when the view is unbound or not on
     * screen.
     */
    public boolean onBackPressed() {
        if (adMobNativeInterstitialRewarded != null && adMobNativeInterstitialRewarded.isVisible()) {
            adMobNativeInterstitialRewarded.CloseInterstititial();
            return true;
        }
        return false;
    }


    public interface InterstitialHelperInterface {
        public void OnNativeLoadedFailed();

        public void OnNativeLoaded();

        public void InterstitialLoaded();

        public void InterstitialClosed();

        public void OnNativeOpened();

        public void ImageUseInterstitialFinished();
    }
}
