// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a full-screen ad that
// never loads, so isLoaded() is always false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing: no ad is ever loaded.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * @return always false, since nothing is ever loaded
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing: there is never a loaded ad to show, so the listener is never called.
     */
    public void show() {
    }
}
