/*
 * Manages one full-screen native ad view with the id native_fullscreen_interstitial2: it loads the
 * ad, shows it on request, closes it and reports its events to a registered listener. The
 * constructor stores the activity. setInterstitialHelperInterface stores the listener, and
 * LoadAllInterstititalsOnStart then binds the view and its callback before starting a load.
 * CallInterstitial shows the ad only when the view says one is loaded, and onBackPressed closes a
 * visible ad. The load call and the load callbacks share the isLoading flag, which is the only
 * state besides the view and listener references.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.R;

public class InterstitialHelperNativeAdOnly2 {

    public Activity activityInstance = null;

    /**
     * Bound lazily on the first load. closeNativeAdmob dereferences it directly, so it is only
     * usable after a load has been started.
     */
    AdMobNativeFullScreenInterstitial2 adMobNativeFullScreenInterstitial;

    /**
     * Set when a load starts and reset by either load callback; show and close calls never change
     * it.
     */
    public boolean isLoading = false;

    InterstitialHelperInterface interstitialHelperInterface;


    public boolean isLoading() {
        return isLoading;
    }

    public InterstitialHelperNativeAdOnly2(Activity activity) {
        this.activityInstance = activity;

    }

    public void closeNativeAdmob() {
        adMobNativeFullScreenInterstitial.CloseInterstititial();
    }


    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }


    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }


    /**
     * The activity and zone arguments are unused; the result is true only when a ready ad was
     * shown by this call.
     */
    public boolean CallInterstitial(Activity activity, String zoneID) {
        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }
        return false;
    }


    private void loadNativeFullScreenInterstitial() {
        if (activityInstance != null) {
            // Binding the view and callback only when the field is null keeps repeated load calls
            // from registering a second callback.
            if (adMobNativeFullScreenInterstitial == null) {
                adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_fullscreen_interstitial2);
                // These callbacks invoke the listener without checking it, so it must be set
                // before any load finishes.
                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial2.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialFailedToLoad() {
                        interstitialHelperInterface.OnNativeLoadedFailed();
                        isLoading = false;
                        Log.e("!!!!!", "onNativeInterstitialFailedToLoad: ");
                    }

                    @Override
                    public void onInterstitialLoaded() {
                        // OnNativeLoaded is called before the flag is reset, so isLoading() still
                        // returns true during that callback.
                        interstitialHelperInterface.OnNativeLoaded();
                        Log.e("interstitialTest123", "native int loaded: ");
                        isLoading = false;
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
            // The flag is raised before the load begins, so a callback that fires inside
            // LoadNativeAd still ends with it false.
            isLoading = true;
            adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
    }


    private boolean CustomNativeInterstitialReadyAnPlayed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
            adMobNativeFullScreenInterstitial.ShowInterstitial();
            return true;
        }
        return false;
    }

    /**
     * Returns true after closing an ad that was visible, and false when no view is bound yet or
     * nothing is showing.
     */
    public boolean onBackPressed() {
        if (adMobNativeFullScreenInterstitial != null && adMobNativeFullScreenInterstitial.isVisible()) {
            adMobNativeFullScreenInterstitial.CloseInterstititial();
            return true;
        }
        return false;
    }


    public interface InterstitialHelperInterface {
        public void OnNativeLoadedFailed();

        public void OnNativeLoaded();

        public void InterstitialClosed();

        public void OnNativeOpened();

        public void ImageUseInterstitialFinished();
    }
}
