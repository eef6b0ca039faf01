// Stand-in for the StartApp SDK's StartAppSDK (ad service not served by any registry here): does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId) {
    }
}
