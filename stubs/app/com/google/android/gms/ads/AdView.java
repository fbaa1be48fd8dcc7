// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner view that
// can be inflated from a layout but never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing: no ad is ever requested, so the view stays empty.
     */
    public void loadAd(AdRequest request) {
    }
}
