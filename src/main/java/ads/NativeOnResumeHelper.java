/*
 * Handles one native ad view with the id native_on_resume: it loads it, shows it when ready,
 * closes it and relays its events to a listener. After construction with an activity and
 * registration of the listener, LoadAllInterstititalsOnStart binds the view, attaches the callback
 * and starts loading. CallInterstitial shows the ad only when the view reports it loaded, and
 * onBackPressed closes it while visible. Load success reaches the listener as InterstitialLoaded,
 * and isLoading is raised by the load call and lowered by either load callback.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.R;

public class NativeOnResumeHelper {


    public Activity activityInstance = null;

    /**
     * Null until the first load binds it. closeNativeAdmob calls it without checking, so a load
     * must have been started first.
     */
    AdMobNativeOnResume adMobNativeOnResume;

    /**
     * True while a load is pending; only the load call sets it and only the two load callbacks
     * reset it.
     */
    public boolean isLoading = false;

    InterstitialHelperInterface interstitialHelperInterface;


    public boolean isLoading() {
        return isLoading;
    }

    public NativeOnResumeHelper(Activity activity) {
        this.activityInstance = activity;

    }

    public void closeNativeAdmob() {
        adMobNativeOnResume.CloseInterstititial();
    }


    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }


    public void LoadAllInterstititalsOnStart() {
        loadNativeFullScreenInterstitial();
    }


    /**
     * The arguments play no part; true means a loaded ad was shown by this call, false means none
     * was ready.
     */
    public boolean CallInterstitial(Activity activity, String zoneID) {
        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }
        return false;
    }


    private void loadNativeFullScreenInterstitial() {
        if (activityInstance != null) {
            // The one-time bind prevents a second callback from being attached when loads are
            // repeated.
            if (adMobNativeOnResume == null) {
                adMobNativeOnResume = activityInstance.findViewById(R.id.native_on_resume);
                // The listener is called unguarded from each callback, so it must be set before a
                // load can finish.
                adMobNativeOnResume.setAdMobNativeFullScreenInterface(new AdMobNativeOnResume.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialFailedToLoad() {
                        interstitialHelperInterface.OnNativeLoadedFailed();
                        isLoading = false;
                        Log.e("!!!!!", "onNativeInterstitialFailedToLoad: ");
                    }

                    @Override
                    public void onInterstitialLoaded() {
                        Log.e("interstitialRewarded123", "native int loaded: ");
                        // The flag drops before InterstitialLoaded runs, so the listener sees
                        // isLoading() as false.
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
            // Raised before loading so that a callback delivered inside LoadNativeAd still leaves
            // it false.
            isLoading = true;
            adMobNativeOnResume.LoadNativeAd(activityInstance, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
    }


    private boolean CustomNativeInterstitialReadyAnPlayed() {
        if (adMobNativeOnResume != null && adMobNativeOnResume.isNativeAdLoaded()) {
            adMobNativeOnResume.ShowInterstitial();
            return true;
        }
        return false;
    }

    /**
     * Returns true when it has just closed a visible ad, and false if the view is unbound or
     * hidden.
     */
    public boolean onBackPressed() {
        if (adMobNativeOnResume != null && adMobNativeOnResume.isVisible()) {
            adMobNativeOnResume.CloseInterstititial();
            return true;
        }
        return false;
    }


    public interface InterstitialHelperInterface {
        public void OnNativeLoadedFailed();

        public void InterstitialLoaded();

        public void InterstitialClosed();

        public void OnNativeOpened();

        public void ImageUseInterstitialFinished();
    }
}
