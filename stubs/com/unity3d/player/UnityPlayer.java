package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt). A plain view stands for the
 * game's surface; each call the activity forwards is logged and kept in order in calls, and each
 * message sent to the game with UnitySendMessage is logged and kept in order in messages, as
 * "gameObject.method(text)", so that a run can read what the game was told.
 */
public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    public static final List<String> messages = new ArrayList<>();

    public final List<String> calls = new ArrayList<>();

    private final FrameLayout view;

    /**
     * lifecycleEvents is ignored, so unload and quit are never reported.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        view = new FrameLayout(context);
        view.setFocusable(true);
    }

    /**
     * Only recorded; no game receives it, unlike Unity.
     */
    public static void UnitySendMessage(String gameObject, String method, String text) {
        String message = gameObject + "." + method + "(" + text + ")";
        Log.i(TAG, "UnitySendMessage " + message);
        messages.add(message);
    }

    /**
     * Always true, so injectEvent claims that every event was handled.
     */
    private boolean call(String what) {
        Log.i(TAG, what);
        calls.add(what);
        return true;
    }

    public View getView() {
        return view;
    }

    public boolean requestFocus() {
        return view.requestFocus();
    }

    public void newIntent(Intent intent) {
        call("newIntent " + intent.getAction());
    }

    public void destroy() {
        call("destroy");
    }

    public void pause() {
        call("pause");
    }

    public void resume() {
        call("resume");
    }

    public void lowMemory() {
        call("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        call("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        call("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        return call("injectEvent " + event.getClass().getSimpleName());
    }
}
