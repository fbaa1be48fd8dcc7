// Stand-in for Google Analytics (com.google.android.gms.analytics): hands out
// trackers that only log their hits; nothing is sent off the device.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    /**
     * @return the single instance for this process
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * @param configResId resource id of the tracker configuration (not read)
     * @return a new tracker that only logs its hits
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
