/*
 * Stand-in for Google Play services' AdListener (play-services-ads is not served here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
