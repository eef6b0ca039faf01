package com.jalvivan.boys.photoeditor.support;

import a.a.a.a.e_2;

import android.util.Base64;

public class AppTracker
{
    private com.e.a.a.a_2 tracker;
    private static final AppTracker instance = new AppTracker();

    public static AppTracker getInstance()
    {
        return instance;
    }

    public void sendTrackingEvent(String appName, String id)
    {
        String encUrl = "";
        tracker = new com.e.a.a.a_2();

        try {
            encUrl = new String(Base64.decode("aHR0cDovL2FwcGNpbGlvdXMuY29tL3RyYWNrZXIvYXBwdC5waHA/YXBwbmFtZT0=", Base64.DEFAULT), "UTF-8");

            tracker.a(encUrl + appName + "&id=" + id, new com.e.a.a.c_2()
            {
                @Override
                public void a(int statusCode, e_2[] headers, byte[] responseBody) {

                }

                @Override
                public void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {

                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }
}
