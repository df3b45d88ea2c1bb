package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the AdMob SDK's InitializationStatus: what initialization reports.
 */
public class InitializationStatus {
}
