/*
 * Loads, shows and closes one full-screen native ad view taken from the activity's layout, and
 * passes that view's events on to a listener set by the caller. The expected order is to construct
 * with the activity, register the listener, then call LoadAllInterstititalsOnStart, which finds
 * the view, attaches a callback and starts a load. CallInterstitial later shows the ad only if the
 * view reports one loaded, and onBackPressed closes it while it is visible. The isLoading flag is
 * set by the load call and cleared by the load callbacks.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.R;

public class InterstitialHelperNativeAdOnly {

    public Activity activityInstance = null;

    /**
     * Null until the first load looks it up. closeNativeAdmob uses it without a null check, so
     * LoadAllInterstititalsOnStart must have run first.
     */
    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;

    /**
     * True from the start of a load until the failed or loaded callback clears it; showing or
     * closing the ad leaves it unchanged.
     */
    public boolean isLoading = false;

    InterstitialHelperInterface interstitialHelperInterface;


    public boolean isLoading() {
        return isLoading;
    }

    public InterstitialHelperNativeAdOnly(Activity activity) {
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
     * Both arguments are ignored; this returns true only if a loaded ad was just shown.
     */
    public boolean CallInterstitial(Activity activity, String zoneID) {
        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }
        return false;
    }


    private void loadNativeFullScreenInterstitial() {
        if (activityInstance != null) {
            // The lookup and callback registration happen once, so later calls reuse the same view
            // and only start another load.
            if (adMobNativeFullScreenInterstitial == null) {
                adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_fullscreen_interstitial);
                // Each callback calls the listener directly, so setInterstitialHelperInterface has
                // to run before a load can report back.
                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialFailedToLoad() {
                        interstitialHelperInterface.OnNativeLoadedFailed();
                        isLoading = false;
                        Log.e("!!!!!", "onNativeInterstitialFailedToLoad: ");
                    }

                    @Override
                    public void onInterstitialLoaded() {
                        // The listener runs before isLoading is cleared, so isLoading() still
                        // reads true inside OnNativeLoaded.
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
            // Set before LoadNativeAd, so a callback fired during that call still leaves the flag
            // false.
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
     * Returns true when it has just closed a visible ad, and false when the view has not been
     * looked up yet or is not visible.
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
