// Stand-in for the Facebook Audience Network's AdError (ad service not served by any registry here).
package com.facebook.ads;

public class AdError {

    public AdError(int errorCode, String errorMessage) {
    }
}
