// Stand-in for the Facebook Audience Network's AdSettings (ad service not served by any registry here): does nothing.
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    /**
     * Ignored here; the real one registers the device for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
