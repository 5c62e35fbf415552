/*
 * Plain stand-in for Google Mobile Ads, an ad service that is not rebuilt here: there is no ad
 * network, and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. It never loads, so isLoaded() stays false and show() has nothing to show.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
