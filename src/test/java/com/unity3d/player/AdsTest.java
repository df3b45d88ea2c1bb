/*
 * Robolectric checks of UnityPlayerActivity's ad entry points: they read view visibility, the last
 * call on the activity's UnityPlayer, and the messages sent to Unity. Each test starts a fresh
 * activity through GameTest.start. Work posted to the main looper, such as runOnUiThread tasks,
 * LiveData updates and broadcasts, runs only when idle() is called. The assertions expect ads to
 * be loaded once start has idled the looper.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

import ads.AdManager;

public class AdsTest extends GameTest {
    /**
     * A key-down Back event reused for both onKeyDown and onKeyUp.
     */
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * The last entry recorded by the activity's UnityPlayer, such as "pause" or "resume". It
     * throws if nothing has been recorded yet.
     */
    String lastUnityCall() {
        return activity.mUnityPlayer.calls.get(activity.mUnityPlayer.calls.size() - 1);
    }

    @Test
    public void bannerShowsAndHidesUntilAdsAreRemoved() {
        start();
        activity.DisplayBanner("UP");
        View banner = ((ViewGroup) activity.findViewById(R.id.banner_bottom)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.CloseBanner("");
        assertEquals(View.GONE, banner.getVisibility());

        activity.RemoveAds("");
        activity.DisplayBanner("UP");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialPausesUnityUntilBackClosesIt() {
        // Opening a native interstitial must pause Unity and closing it must resume Unity, through
        // nativeInterstitialOpen and nativeInterstitialClose.
        start();
        activity.DisplayInterstitial();
        assertEquals(View.VISIBLE, visibility(R.id.native_fullscreen_interstitial));
        assertEquals("pause", lastUnityCall());

        // onKeyDown must return true when Back closed an ad, so the key goes no further.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(View.GONE, visibility(R.id.native_fullscreen_interstitial));
        assertEquals("resume", lastUnityCall());

        // The closed ad loads again, so the next interstitial is the first one again.
        idle();
        activity.DisplayInterstitial();
        assertEquals(View.VISIBLE, visibility(R.id.native_fullscreen_interstitial));
    }

    @Test
    public void startInterstitialShowsOncePerRun() {
        start();
        activity.DisplayStartInterstital();
        assertEquals(View.VISIBLE, visibility(R.id.native_fullscreen_interstitial2));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        idle();

        activity.DisplayStartInterstital();
        assertEquals(View.GONE, visibility(R.id.native_fullscreen_interstitial2));
        assertEquals(View.GONE, visibility(R.id.native_fullscreen_interstitial));
    }

    @Test
    public void rewardedVideoEndsWithItsId() {
        start();
        activity.HaveVideo("");
        activity.DisplayVideo("7");
        assertEquals(View.VISIBLE, visibility(R.id.native_interstitial_rewarded));
        ((ViewGroup) activity.findViewById(R.id.native_interstitial_rewarded)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("Ads.SetVideoTrue()", "Ads.VideoEndedGood(7)"), messages());
    }

    @Test
    public void exitAdAndOfferwallWhileOnline() {
        start();
        activity.DisplayExitAd();
        assertEquals(View.VISIBLE, activity.adsManager.nativeAdWrapper.getVisibility());
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(View.GONE, activity.adsManager.nativeAdWrapper.getVisibility());

        activity.HaveOfferWall("");
        activity.DisplayOfferWall("Main");
        assertEquals(Collections.singletonList("Ads.SetOfferWallTrue()"), messages());
    }

    @Test
    public void offlineStartLoadsTheAdsWhenTheConnectionComesBack() {
        // Set on the application because no activity exists yet to query.
        setOnline(org.robolectric.RuntimeEnvironment.getApplication(), false);
        start();
        activity.DisplayExitAd();
        activity.HaveVideo("");
        activity.HaveOfferWall("");
        // While offline, no ad is loaded: the exit ad answers NoExitPanelAd, while HaveVideo and
        // HaveOfferWall stay silent.
        assertEquals(Collections.singletonList("Ads.NoExitPanelAd()"), messages());

        setOnline(activity, true);
        // The broadcast reaches NetworkChangeReceiver, which sets connectionFlag; idle() delivers
        // it to AdManager's observer, which calls loadAds.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(AdManager.connectionFlag.getValue());
        activity.HaveVideo("");
        activity.DisplayExitAd();
        // The message list keeps growing within a test, so it still starts with the offline reply.
        assertEquals(Arrays.asList("Ads.NoExitPanelAd()", "Ads.SetVideoTrue()"), messages());
        assertEquals(View.VISIBLE, activity.adsManager.nativeAdWrapper.getVisibility());

        setOnline(activity, false);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(AdManager.connectionFlag.getValue());
        // A Wi-Fi-only device has no mobile network.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With no mobile network but a connected Wi-Fi network, connectionFlag must still become
        // true.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(AdManager.connectionFlag.getValue());
    }

    @Test
    public void appOpenAdOnStartAndNativeAdOnResumeAfterHomeKey() {
        start();
        assertFalse(App.onCreatedShowed);
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        controller.pause().stop().restart().start().resume();
        assertTrue("the app-open ad showed", App.onCreatedShowed);
        assertEquals(View.VISIBLE, visibility(R.id.native_on_resume));
        assertFalse(App.onResumeFlag);

        // Once ads are removed, no ad shows on resume.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        idle();
        activity.RemoveAds("");
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // Only pause and resume happen here, so AdManager.onResume runs again without another
        // activity start.
        controller.pause().resume();
        assertEquals(View.GONE, visibility(R.id.native_on_resume));
    }
}
