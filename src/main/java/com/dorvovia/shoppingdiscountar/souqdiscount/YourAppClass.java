package com.dorvovia.shoppingdiscountar.souqdiscount;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application. Every screen sends its screen view through the one tracker it hands out.
 */
public class YourAppClass extends Application {

    private Tracker mTracker;

    /**
     * Makes the default tracker on first use and hands the same one out afterwards.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        }
        return mTracker;
    }
}
