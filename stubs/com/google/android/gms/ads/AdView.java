/*
 * Plain stand-in for Google Mobile Ads, an ad service that is not rebuilt here: there is no ad
 * network, and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner's place in a layout. It stays empty, since no ad loads.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
