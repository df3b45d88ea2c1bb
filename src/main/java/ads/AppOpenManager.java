/*
 * Registers itself for the lifecycle of every activity of the application. fetchAd loads one
 * app-open ad and keeps it. onActivityStarted shows it once, when it is loaded and
 * App.onCreatedShowed is still false, and then sets that flag. The start interstitial reads the
 * same flag, so the two are not both shown. Showing also drops the ad and fetches the next, but no
 * later start shows it until the flag is false again.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.App;
import com.unity3d.player.BuildConfig;

/**
 * Shows the app-open ad when an activity starts while App.onCreatedShowed is false, so the start
 * interstitial is not shown as well, then fetches the next one.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;

    /**
     * Null until a load succeeds. No failure callback is overridden, so a failed load leaves it
     * null and starts show nothing.
     */
    private AppOpenAd appOpenAd = null;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        AppOpenAd.load(application, BuildConfig.AdMob_App_Open, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // For example, with an ad loaded and the flag false, the ad shows; a second start right
        // after finds the ad null and the flag true, so nothing happens.
        if (appOpenAd != null && !App.onCreatedShowed) {
            appOpenAd.show(activity);
            App.onCreatedShowed = true;
            // Cleared before fetchAd so that an ad already shown is never shown twice; the next
            // start waits for the new load.
            appOpenAd = null;
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
