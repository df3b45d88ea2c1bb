package com.unity3d.player;

/**
 * Stand-in for the Unity engine's IUnityPlayerLifecycleEvents: what the player tells its host
 * activity when the game unloads or quits.
 */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
