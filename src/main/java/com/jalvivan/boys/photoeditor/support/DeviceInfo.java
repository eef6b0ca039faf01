/*
 * Gathers the device maker, model, Android release and the app's package name into one JSONObject,
 * taking the package name from the Context passed to the constructor.
 */
package com.jalvivan.boys.photoeditor.support;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

// A few facts of the device and the app, sent with the tracking event
public class DeviceInfo {

    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("androidVersion", Build.VERSION.RELEASE);
            info.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            // A failed put is only printed, so the keys added before it stay and the object is
            // still returned, never null.
            e.printStackTrace();
        }
        return info;
    }
}
