/*
 * Plain stand-in for Google Mobile Ads, an ad service that is not rebuilt here: there is no ad
 * network, and no ad ever loads.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
