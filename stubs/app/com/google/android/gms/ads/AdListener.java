// Stand-in for Google Mobile Ads (com.google.android.gms.ads): callbacks for ad
// events. Since no ad is ever shown, none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Called when a shown ad is closed. Empty by default.
     */
    public void onAdClosed() {
    }
}
