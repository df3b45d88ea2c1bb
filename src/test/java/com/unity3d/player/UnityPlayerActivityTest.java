/*
 * Checks how the activity sets the game up and passes Android callbacks on. It uses the Unity
 * player's recorded calls, messages() for what the game is told, and Robolectric shadows for
 * started intents, permissions and logs. Each test calls start() first. Billing data goes into the
 * static catalogue before that call, because prices are already logged by the time start()
 * returns.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

public class UnityPlayerActivityTest extends GameTest {

    @Test
    public void startSetsTheGameGoing() throws Exception {
        BillingClient.catalogue.add(new SkuDetails("{\"productId\":\"coins_big\",\"type\":\"inapp\",\"price\":\"2.99\"}"));
        start();

        ViewGroup forUnity = activity.findViewById(R.id.for_unity);
        // The Unity view must be the first child of the for_unity container.
        assertSame(activity.mUnityPlayer.getView(), forUnity.getChildAt(0));
        assertTrue("ads created and loaded", activity.adsManager.haveVideo() && activity.adsManager.haveExitAd());
        // The first SetPrices log is read. With coins_big the only product on sale, its 2.99 must
        // come near the end of that log.
        String prices = ShadowLog.getLogsForTag("SetPrices").get(0).msg;
        assertTrue("billing connected: " + prices, prices.endsWith("2.99*1_"));
        // ACTION_CLOSE_SYSTEM_DIALOGS is what the system broadcasts when, for example, the home
        // key is pressed.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));

        System.out.println("Unity view in for_unity; ads created; billing connected, " + prices
                + "; home receiver registered; the game was told " + messages() + "; Unity calls " + activity.mUnityPlayer.calls);
    }

    @Test
    public void forwardsToUnity() {
        start();
        // The controller's pause and resume must add "pause" and "resume" after the first "resume"
        // in the list.
        controller.pause().resume();
        activity.onWindowFocusChanged(true);
        // An ACTION_MULTIPLE event through dispatchKeyEvent and a volume key through onKeyDown
        // must each reach Unity as one injected KeyEvent.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onNewIntent(new Intent("game.OPEN"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);

        // The order counts: each callback must be passed on once, in the order it was made.
        assertEquals(Arrays.asList("resume", "pause", "resume", "windowFocusChanged true", "injectEvent KeyEvent",
                "injectEvent KeyEvent", "injectEvent MotionEvent", "newIntent game.OPEN", "lowMemory"), activity.mUnityPlayer.calls);
        // onNewIntent must also replace the activity's own intent, not only pass it to Unity.
        assertEquals("game.OPEN", activity.getIntent().getAction());

        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void shareMoreGamesAndRateStartTheirIntents() {
        start();
        activity.Share("");
        // Share starts a chooser, so the send intent is read from its EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.unity3d.player", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.MoreGames("");
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.Rate("");
        // Robolectric records started intents without resolving them here, so the market: intent
        // shows up as started.
        assertEquals("market://details?id=com.unity3d.player", shadowOf(activity).getNextStartedActivity().getDataString());

        // No store app answers market: the web page opens instead.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.unity3d.player");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
        // that nothing resolves. The market: intent therefore fails, and Rate must fall back to
        // the http page that the fake browser answers.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.Rate("");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void analyticsEvents() {
        start();
        activity.FlurryCall("Start");
        activity.FlurryCall2("Level***5");
        // The two-argument form takes the event name as given, and "***coins" gives click=coins.
        activity.FlurryCall2("Shop", "***coins");
        assertEquals(Arrays.asList("Start", "Level {click=5}", "Shop {click=coins}"), FlurryAgent.events);
    }

    @Test
    public void permissionsAreAskedAndAnswered() {
        start();
        assertFalse(activity.HasAudioRecordingPremission());
        activity.RequestAudioRecordingPremission();
        // Audio recording is requested with request code 1, the code whose results are sent below.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        // Granted, denied and an empty result (an interrupted request) must each send one answer,
        // and only the granted one is true.
        activity.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, audio, new int[0]);
        assertEquals(Arrays.asList("MainCamera.GivePremissionToRecordAudioFromAS(true)",
                "MainCamera.GivePremissionToRecordAudioFromAS(false)", "MainCamera.GivePremissionToRecordAudioFromAS(false)"), messages());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(activity.HasAudioRecordingPremission());

        assertFalse(activity.HasReadWritePremission());
        activity.RequestReadWritePremission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A result for request code 2 must send the game nothing, so the count stays at 3.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, messages().size());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.HasReadWritePremission());

        // Runtime permissions apply from API 23.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        // With SDK_INT at 23, both checks must follow the denied state, even after the grants
        // above.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(activity.HasAudioRecordingPremission());
        assertFalse(activity.HasReadWritePremission());
    }

    @Test
    public void realPathOfAContentUri() {
        start();
        Uri image = Uri.parse("content://gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        // The cursor has one row whose DATA column holds the file path, and getRealPathFromURI
        // must return that cell for the URI.
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/cat.png"}});
        shadowOf(activity.getContentResolver()).setCursor(image, cursor);
        assertEquals("/sdcard/DCIM/cat.png", activity.getRealPathFromURI(activity, image));
    }
}
