/*
 * Creates and drives every ad the game shows. createAds wires four native interstitial helpers,
 * the exit native view, a banner and the IronSource offerwall to one activity, then loadAds
 * requests whichever of them holds no ad. The show methods post to the UI thread and ask a helper
 * to display. The shared NativeAdListener reports open and close to IAds, and after a close it
 * calls loadAds so that slot fills again. connectionFlag calls loadAds each time it turns true, so
 * ads that failed while offline are retried. createAds must run before any other method, because
 * every field it sets is later used without a null check.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.unity3d.player.App;
import com.unity3d.player.BuildConfig;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

/**
 * Creates the banner, the native ads and the offerwall for the activity and shows them when the
 * game asks. The activity must be a LifecycleOwner: connectionFlag is observed with it, and an ad
 * that is not loaded loads again when the connection comes back.
 */
public class AdManager {

    /**
     * Made by the first getInstance call and kept for the life of the process; a later createAds
     * call on it replaces every field below with objects for the new activity.
     */
    private static AdManager singleton;

    /**
     * Set by NetworkChangeReceiver: true while the device is connected.
     */
    public static MutableLiveData<Boolean> connectionFlag = new MutableLiveData<>();

    /**
     * Set by createAds. It is used to find the banner containers, to post work to the UI thread
     * and to read the ads preference in onResume.
     */
    private Activity activity;
    /**
     * Receives every callback: rewards and native open/close from NativeAdListener, and credits
     * from the offerwall listener.
     */
    private IAds iAds;

    /**
     * The regular interstitial. showInterstitial tries it first when isStart is false, and only
     * after interstitialHelper2 fails when isStart is true.
     */
    private InterstitialHelperNativeAdOnly interstitialHelper;
    private InterstitialHelperNativeAdOnly2 interstitialHelper2;
    /**
     * Its listener is built with rewarded = true, so closing its ad also calls iAds.videoRewarded.
     */
    private InterstitialHelperNativeRewarded rewardedHelper;
    /**
     * Shown only from onResume, after a home-key press.
     */
    private NativeOnResumeHelper onResumeHelper;

    /**
     * Added over the whole content area by createAds, but it stays GONE until showExitDialog shows
     * it.
     */
    private AdMobNativeFullScreenInterstitial exitNativeAd;
    /**
     * The exit native ad's view; the activity closes it on Back while it is visible.
     */
    public View nativeAdWrapper;

    /**
     * Made detached and GONE; showBanner attaches it to a container the first time it is shown.
     */
    private AdView adView;
    /**
     * Becomes true in onAdLoaded and is reset only by createAds, so after the first successful
     * load loadAds never requests the banner again.
     */
    private boolean bannerLoaded = false;

    /**
     * Lazily creates the one instance. It does not call createAds, so the caller must do that
     * before using the ads.
     */
    public static AdManager getInstance() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }

    /**
     * Order matters: the helpers and views must exist before loadAds reads them, and the first
     * loadAds runs before the connection observer is added.
     */
    public void createAds(Activity activity, IAds iAds) {
        this.activity = activity;
        this.iAds = iAds;

        interstitialHelper = new InterstitialHelperNativeAdOnly(activity);
        interstitialHelper.setInterstitialHelperInterface(new NativeAdListener(false));
        interstitialHelper2 = new InterstitialHelperNativeAdOnly2(activity);
        interstitialHelper2.setInterstitialHelperInterface(new NativeAdListener(false));
        rewardedHelper = new InterstitialHelperNativeRewarded(activity);
        rewardedHelper.setInterstitialHelperInterface(new NativeAdListener(true));
        onResumeHelper = new NativeOnResumeHelper(activity);
        onResumeHelper.setInterstitialHelperInterface(new NativeAdListener(false));

        exitNativeAd = new AdMobNativeFullScreenInterstitial(activity);
        exitNativeAd.setAdMobNativeFullScreenInterface(new NativeAdListener(false));
        // Stretches the exit view over the activity. It starts GONE, so it covers nothing until
        // shown.
        activity.addContentView(exitNativeAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nativeAdWrapper = exitNativeAd;

        // Cleared so that the new banner below is requested by loadAds even if an earlier banner
        // had loaded.
        bannerLoaded = false;
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BuildConfig.Admob_Banner);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLoaded = true;
            }
        });

        // The offerwall is the only ad unit initialised here; the banner and native ads go through
        // the AdMob classes.
        IronSource.init(activity, BuildConfig.Iron_Source, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                // Each credit goes straight to IAds, and returning true reports it to IronSource
                // as handled.
                AdManager.this.iAds.onOfferwallAdCredited(credits, totalCredits, totalCreditsFlag);
                return true;
            }
        });

        // The first load. If it fails while offline, the observer below retries it once the
        // connection returns.
        loadAds();

        // Listens for connectivity broadcasts; NetworkChangeReceiver writes the result into
        // connectionFlag.
        activity.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Observed with the activity's lifecycle, so LiveData delivers values only while the
        // activity is started and drops the observer when the activity is destroyed.
        connectionFlag.observe((LifecycleOwner) activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                // Only a change to true reloads. Going offline leaves ads that are already loaded
                // in place.
                if (connected) {
                    loadAds();
                }
            }
        });
    }

    /**
     * Loads each ad that is neither loaded nor loading.
     */
    private void loadAds() {
        // For example, with isLoading() false and no ad in the helper's view, needsLoad gives true
        // and all of that helper's ads are requested; while a request is still loading, nothing is
        // requested.
        if (needsLoad(interstitialHelper.isLoading(), interstitialHelper.adMobNativeFullScreenInterstitial)) {
            interstitialHelper.LoadAllInterstititalsOnStart();
        }
        if (needsLoad(interstitialHelper2.isLoading(), interstitialHelper2.adMobNativeFullScreenInterstitial)) {
            interstitialHelper2.LoadAllInterstititalsOnStart();
        }
        if (needsLoad(rewardedHelper.isLoading(), rewardedHelper.adMobNativeInterstitialRewarded)) {
            rewardedHelper.LoadAllInterstititalsOnStart();
        }
        if (needsLoad(onResumeHelper.isLoading(), onResumeHelper.adMobNativeOnResume)) {
            onResumeHelper.LoadAllInterstititalsOnStart();
        }
        // The exit view has no loading flag, so false is passed. A second loadAds call before its
        // first request returns starts another request.
        if (needsLoad(false, exitNativeAd)) {
            exitNativeAd.LoadNativeAd(activity, BuildConfig.ADMOB_EXIT_NATIVE);
        }
        // The banner is requested only until its first onAdLoaded; its reload after that is left
        // to AdView itself.
        if (!bannerLoaded) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * True only when no request is in flight and no ad is held. A null view counts as holding no
     * ad.
     */
    private static boolean needsLoad(boolean isLoading, AdMobNativeFullScreenInterstitial view) {
        return !isLoading && (view == null || !view.isNativeAdLoaded());
    }

    /**
     * "DOWN" puts the banner in banner_bottom, anything else in banenr_top.
     */
    public void showBanner(String position) {
        // Only the exact string "DOWN" picks the bottom container; for example "UP", "down" or
        // null all pick banenr_top, and the constant-first equals keeps a null position from
        // throwing.
        ViewGroup container = activity.findViewById("DOWN".equals(position) ? R.id.banner_bottom : R.id.banenr_top);
        // The banner moves only when the target container changes. It is removed from its old
        // parent first, because a View with a parent cannot be added to another one.
        if (adView.getParent() != container) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
        adView.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        // Only hides the banner; it stays in its container, so a later showBanner with the same
        // position just makes it visible again.
        adView.setVisibility(View.GONE);
    }

    /**
     * Shows whichever native interstitial has an ad; the start interstitial tries the second first.
     */
    public void showInterstitial(final boolean isStart) {
        // runOnUiThread runs at once when already on the UI thread, and otherwise posts to it,
        // where the views may be changed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A false result from CallInterstitial moves on to the other helper. If both
                // return false, nothing is shown and no callback fires.
                if (isStart) {
                    if (!interstitialHelper2.CallInterstitial(activity, "")) {
                        interstitialHelper.CallInterstitial(activity, "");
                    }
                } else if (!interstitialHelper.CallInterstitial(activity, "")) {
                    interstitialHelper2.CallInterstitial(activity, "");
                }
            }
        });
    }

    /**
     * Closes a visible native interstitial and returns true, so Back goes no further.
     */
    public boolean closeNativeInterstitial() {
        // Short-circuits, so at most one helper closes per Back press. The exit ad is not checked
        // here; the activity handles it through nativeAdWrapper.
        return interstitialHelper.onBackPressed() || interstitialHelper2.onBackPressed()
                || rewardedHelper.onBackPressed() || onResumeHelper.onBackPressed();
    }

    /**
     * Reads the rewarded helper's view directly, without needsLoad's null check.
     */
    public boolean haveVideo() {
        return rewardedHelper.adMobNativeInterstitialRewarded.isNativeAdLoaded();
    }

    public void showVideo() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedHelper.CallInterstitial(activity, "");
            }
        });
    }

    public boolean haveExitAd() {
        return exitNativeAd.isNativeAdLoaded();
    }

    /**
     * ShowInterstitial needs a loaded ad, so callers check haveExitAd first.
     */
    public void showExitDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitNativeAd.ShowInterstitial();
            }
        });
    }

    /**
     * Closing drops the exit ad and fires onInterstitialClosed, which resumes the game and calls
     * loadAds, so a new exit ad is requested.
     */
    public void destroy_Native_AdMob() {
        exitNativeAd.CloseInterstititial();
    }

    /**
     * Sends a message only when an offerwall is available. When none is, the game receives nothing
     * and keeps its previous state.
     */
    public void haveOfferWall() {
        if (IronSource.isOfferwallAvailable()) {
            UnityPlayer.UnitySendMessage("Ads", "SetOfferWallTrue", "");
        }
    }

    public void showOfferWall(String placement) {
        IronSource.showOfferwall(placement);
    }

    /**
     * Pauses only the banner; the native views and the offerwall are not touched.
     */
    public void onPause() {
        adView.pause();
    }

    /**
     * After the home key (App.onResumeFlag) shows the on-resume native ad once, unless ads were
     * removed.
     */
    public void onResume() {
        adView.resume();
        // App.onResumeFlag is cleared before the ad is shown, so one home-key press gives at most
        // one on-resume ad, even when ads are removed and nothing shows.
        if (App.onResumeFlag) {
            App.onResumeFlag = false;
            // A missing NoAdsAS preference reads as false, so ads show until it has been set to
            // true.
            if (!activity.getSharedPreferences("AdsPreferences", Context.MODE_PRIVATE).getBoolean("NoAdsAS", false)) {
                onResumeHelper.CallInterstitial(activity, "");
            }
        }
    }

    /**
     * Serves the four native helpers and the exit ad: the game pauses while an ad shows, a closed
     * rewarded ad rewards the video, and a closed ad loads again.
     */
    private class NativeAdListener implements InterstitialHelperNativeAdOnly.InterstitialHelperInterface,
            InterstitialHelperNativeAdOnly2.InterstitialHelperInterface,
            InterstitialHelperNativeRewarded.InterstitialHelperInterface,
            NativeOnResumeHelper.InterstitialHelperInterface,
            AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface {

        /**
         * True only for the rewarded helper's listener; it decides whether a close also grants the
         * video reward.
         */
        private final boolean rewarded;

        NativeAdListener(boolean rewarded) {
            this.rewarded = rewarded;
        }

        /**
         * Called when any native ad opens; the activity uses nativeInterstitialOpen to pause the
         * game.
         */
        @Override
        public void OnNativeOpened() {
            iAds.nativeInterstitialOpen();
        }

        /**
         * The reward is sent before the close, so the game already has it when it resumes. loadAds
         * runs last, and it finds this slot empty because the view drops its ad before this
         * callback.
         */
        @Override
        public void InterstitialClosed() {
            if (rewarded) {
                iAds.videoRewarded();
            }
            iAds.nativeInterstitialClose();
            loadAds();
        }

        /**
         * The view's close callback takes the same path as the helpers' close.
         */
        @Override
        public void onInterstitialClosed() {
            InterstitialClosed();
        }

        /**
         * Load, failure and shown events need no action: loads are retried on close and on
         * reconnect instead.
         */
        @Override
        public void OnNativeLoadedFailed() {
        }

        @Override
        public void OnNativeLoaded() {
        }

        @Override
        public void InterstitialLoaded() {
        }

        @Override
        public void ImageUseInterstitialFinished() {
        }

        @Override
        public void onInterstitialFailedToLoad() {
        }

        @Override
        public void onInterstitialLoaded() {
        }

        @Override
        public void onInterstitalShown() {
        }
    }
}
