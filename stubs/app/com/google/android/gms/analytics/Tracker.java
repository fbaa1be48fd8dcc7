// Stand-in for Google Analytics (com.google.android.gms.analytics): a tracker whose
// send() only writes the hit to the Android log; nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private boolean advertisingIdCollection;

    /** Public so that tests can subclass it. */
    public Tracker() {
    }

    /**
     * Logs the hit; nothing is sent.
     */
    public void send(Map<String, String> hit) {
        Log.d(TAG, "hit: " + hit);
    }

    /**
     * Only remembers the flag: no id is ever collected.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }
}
