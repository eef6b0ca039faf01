// Stand-in for Google Mobile Ads' MobileAds (ad service not served by any registry here): does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
