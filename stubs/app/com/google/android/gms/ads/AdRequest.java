// Stand-in for Google Mobile Ads (com.google.android.gms.ads): an ad request that
// carries nothing, since no ad is ever loaded.
package com.google.android.gms.ads;

public class AdRequest {

    /** Test device id meaning "the emulator". */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * Accepted and ignored: no ad is ever requested.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
