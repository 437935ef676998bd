/*
 * Stand-in for Google Play services' MobileAds (play-services-ads is not served here): initializing does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
