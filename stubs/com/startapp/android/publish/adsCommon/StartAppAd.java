// Stand-in for the StartApp SDK's StartAppAd (ad service not served by any registry here): does nothing.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

    private StartAppAd() {
    }

    public static void disableSplash() {
    }

    public static void enableAutoInterstitial() {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }
}
