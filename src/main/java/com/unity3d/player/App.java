/*
 * At process start, this configures Flurry analytics with crash capture and performance metrics,
 * starts the Google Mobile Ads SDK, then builds the app-open ad manager and requests its first ad.
 * The public static fields are process-wide state that any class can read or change.
 */
package com.unity3d.player;

import ads.AppOpenManager;

import android.app.Application;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class App extends Application {

    public static boolean onCreatedShowed = false;
    public static boolean onResumeFlag;
    public static boolean soundIsPlayingFlag;
    /**
     * Stays null until onCreate assigns it.
     */
    public static AppOpenManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Flurry Agent
        new FlurryAgent.Builder()
                .withDataSaleOptOut(false) //CCPA
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.ERROR)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, BuildConfig.flurry_key);

        // The completion callback is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        // The manager is created only after the ads SDK initialize call, and its first fetch is
        // requested straight away.
        appOpenAdManager = new AppOpenManager(this);
        appOpenAdManager.fetchAd();

    }

}
