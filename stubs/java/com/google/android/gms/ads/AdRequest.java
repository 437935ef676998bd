/*
 * Stand-in for Google Play services' AdRequest (play-services-ads is not served here): an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
