// Stand-in for the StartApp SDK's AutoInterstitialPreferences (ad service not served by any registry here): holds nothing.
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

    public AutoInterstitialPreferences setActivitiesBetweenAds(int activities) {
        return this;
    }

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        return this;
    }
}
