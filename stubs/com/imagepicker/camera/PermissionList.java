// Stand-in for the image picker library's PermissionList (not served by any registry here):
// the permissions an activity needs, and which of them are not granted yet.
package com.imagepicker.camera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionList {
    private final Activity activity;
    private final String[] permissions;

    public PermissionList(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public String[] getMissingPermissions() {
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new String[0];
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
