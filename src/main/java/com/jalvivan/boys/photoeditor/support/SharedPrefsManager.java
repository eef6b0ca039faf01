/*
 * Stores the sponsored app list from AppConfig.sponsoredApps in the private "MyPrefs" preferences
 * as JSON under the key "data" and reads it back. prefs is static and set only by init, so init
 * must run before either save or load.
 */
package com.jalvivan.boys.photoeditor.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.e.AdItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class SharedPrefsManager {

    private static SharedPrefsManager instance = null;
    /**
     * Shared by every instance that getInstance returns.
     */
    public static SharedPreferences prefs = null;


    /**
     * Builds a new object on each call and stores it in instance; the data lives in the static
     * prefs.
     */
    public static SharedPrefsManager getInstance(){
        instance = new SharedPrefsManager();

        return instance;
    }

    public void init(Activity activity){
        prefs = activity.getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);

        if(prefs == null)
            Log.e("ZOSCA", "NULLLLL");
    }

    public void saveSponsoredApps(){
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(AppConfig.sponsoredApps);
        editor.putString("data", json);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public ArrayList<AdItem> loadSponsoredApps(){
        ArrayList<AdItem> sponsoredApps = new ArrayList<AdItem>();
        Gson gson = new Gson();
        String json = prefs.getString("data", "");

        // With nothing saved the default "" parses to null, so an empty list is returned.
        AdItem [] adItems = gson.fromJson(json, AdItem[].class);

        if(adItems != null && adItems.length > 0) {
            sponsoredApps = new ArrayList(Arrays.asList(adItems));
        }

        return sponsoredApps;
    }
}
