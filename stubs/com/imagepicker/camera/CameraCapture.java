// Stand-in for the image picker library's CameraCapture (not served by any registry here): asks for
// the missing permissions, else starts the system camera for result and keeps the returned thumbnail.
package com.imagepicker.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class CameraCapture {
    private final Activity activity;
    private final int requestCode;
    private final PermissionList permissionList;
    private Bitmap bitmap;

    public CameraCapture(Activity activity, int requestCode, PermissionList permissionList) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissionList = permissionList;
    }

    public void takePhoto() {
        String[] missing = permissionList.getMissingPermissions();
        if (missing.length > 0) {
            activity.requestPermissions(missing, requestCode);
        } else {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Object picture = data.getExtras().get("data");
            if (picture instanceof Bitmap) {
                bitmap = (Bitmap) picture;
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
