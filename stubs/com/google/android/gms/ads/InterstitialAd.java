// Stand-in for the Google Mobile Ads interstitial (see AdView): no ad is ever loaded, so
// isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Never true, unlike the real one after loading.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
