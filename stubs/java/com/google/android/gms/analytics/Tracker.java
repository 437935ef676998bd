/*
 * Stand-in for Google Play services' analytics Tracker (play-services-analytics is not served here): send()
 * leaves a line in the log with the screen name and the hit instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", mTrackingId + " " + mScreenName + " " + hit);
    }
}
