/*
 * Sends one HTTP GET per call to a fixed address stored Base64-encoded, with the app name and an
 * id in the query string. Callers use the shared instance from getInstance, and the response is
 * ignored.
 */
package com.jalvivan.boys.photoeditor.support;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import android.util.Base64;

public class AppTracker
{
    /**
     * Replaced by a new client on every sendTrackingEvent call.
     */
    private AsyncHttpClient tracker;
    private static final AppTracker instance = new AppTracker();

    public static AppTracker getInstance()
    {
        return instance;
    }

    public void sendTrackingEvent(String appName, String id)
    {
        String encUrl = "";
        tracker = new AsyncHttpClient();

        try {
            // The decoded text has appName, then "&id=" and id appended, and neither value is
            // URL-encoded.
            encUrl = new String(Base64.decode("aHR0cDovL2FwcGNpbGlvdXMuY29tL3RyYWNrZXIvYXBwdC5waHA/YXBwbmFtZT0=", Base64.DEFAULT), "UTF-8");

            tracker.get(encUrl + appName + "&id=" + id, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                }

                // Failures are dropped, and the request is never retried.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });

        } catch (Exception exc) {
            // Decode or request errors are only printed, so the caller gets no signal.
            exc.printStackTrace();
        }

    }
}
