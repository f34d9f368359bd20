/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Analytics for Android
 * (play-services-analytics-impl), which no registry here serves at any version. It sends nothing
 * anywhere: it hands out trackers, whose hits go to the log only (see Tracker).
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private int localDispatchPeriod = 1800;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Seconds between dispatches in the real library; kept only for the log here. */
    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        localDispatchPeriod = dispatchPeriodInSeconds;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, localDispatchPeriod);
    }
}
