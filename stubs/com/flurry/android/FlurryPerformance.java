package com.flurry.android;

/**
 * Stand-in for Flurry analytics' FlurryPerformance: the performance metrics App asks for.
 */
public class FlurryPerformance {
    public static final int ALL = 3;
}
