// Stand-in for the Facebook Audience Network's Ad (ad service not served by any registry here).
package com.facebook.ads;

public interface Ad {
}
