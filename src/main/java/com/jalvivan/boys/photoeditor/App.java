/*
 * Application subclass that saves the application context in a static field once at startup.
 */
package com.jalvivan.boys.photoeditor;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    /**
     * Null until onCreate runs.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
