/*
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Analytics for Android
 * (play-services-analytics-impl), which no registry here serves at any version. send() completes
 * the hit with the tracker's own parameters (tracking id "&tid", screen name "&cd") as the real
 * tracker does, and writes it to the log; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final String trackingId;
    private final int dispatchPeriod;
    private String screenName;
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;

    Tracker(String trackingId, int dispatchPeriod) {
        this.trackingId = trackingId;
        this.dispatchPeriod = dispatchPeriod;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        if (params != null) {
            hit.putAll(params);
        }
        Log.d(TAG, "Hit (not sent, dispatch period " + dispatchPeriod + " s, exception reporting "
                + exceptionReporting + ", advertising id " + advertisingIdCollection + "): " + hit);
    }
}
