package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flurry analytics' FlurryAgent (no analytics service is rebuilt): each event is
 * logged and kept in order in events, as "name" or "name {params}".
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static final List<String> events = new ArrayList<>();

    /**
     * Returns nothing, where the real logEvent returns a FlurryEventRecordStatus.
     */
    public static void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
        events.add(eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        logEvent(eventName + " " + parameters);
    }

    public static class Builder {
        public Builder withDataSaleOptOut(boolean optOut) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        /**
         * Only logs: every builder setting is ignored and no session starts, unlike the real
         * build.
         */
        public void build(Context context, String apiKey) {
            Log.i(TAG, "session started for " + apiKey);
        }
    }
}
