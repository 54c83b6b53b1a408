// Stand-in for the Google Mobile Ads SDK (not served by any registry here): an ad request that
// carries nothing. No ad is ever loaded from it.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
