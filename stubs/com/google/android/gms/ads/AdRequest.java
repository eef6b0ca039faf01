// Stand-in for Google Mobile Ads' AdRequest (ad service not served by any registry here): carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    static final int ERROR_CODE_NO_FILL = 3;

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
