package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/**
 * Starts UnityPlayerActivity as Android does, under the App of the manifest, with the game's state
 * as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Rebuilt by every start() call, so lifecycle steps such as pause and restart act on the
     * activity of the current test.
     */
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity activity;

    /**
     * Static state survives from one test to the next in the same JVM. The fakes' static lists and
     * the game's static flags are reset, so each test begins as a new process would.
     */
    @Before
    public void newProcess() {
        UnityPlayer.messages.clear();
        FlurryAgent.events.clear();
        BillingClient.catalogue.clear();
        BillingClient.purchased.clear();
        App.onCreatedShowed = false;
        App.onResumeFlag = false;
        UnityPlayerActivity._HasGPG = 0;
        UnityPlayerActivity.NotifFloat = null;
    }

    void start() {
        // setup() runs create, start, postCreate, resume and visible, which brings the activity to
        // the resumed state.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs every task that is due now on the paused main looper. Tasks delayed into the future
        // need idleFor with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The live static list is returned, so it keeps growing as messages arrive and is cleared only
     * by newProcess.
     */
    static List<String> messages() {
        return UnityPlayer.messages;
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Reports the mobile network as connected or disconnected and makes it the active network.
     * Wi-Fi is left as it was.
     */
    static void setOnline(Context context, boolean online) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }
}
