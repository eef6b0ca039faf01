/*
 * Lets the user load a photo from the gallery or the camera into a preview, then save that preview
 * or ask the caller to share, reporting which through custom result codes. Gallery picks go
 * through a system chooser and then a UCrop crop before being shown. Camera shots go through
 * CameraCapture and are shown directly with an info dialog. The cameraMode flag tells
 * onActivityResult which flow a result belongs to. Both flows first pass checkPermissions, which
 * can stop the action until access is granted.
 */
package com.jalvivan.boys.photoeditor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.imagepicker.camera.CameraCapture;
import com.imagepicker.camera.PermissionList;
import com.jalvivan.boys.photoeditor.support.FileHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ChoosePhoto extends AppCompatActivity implements View.OnClickListener {

    int cameraRequestCode = 1001;
    int galleryRequestCode = 1000;

    int permissionRequestCode = 100;
    int pickPhotoRequestCode = 200;

    PermissionList permissionList;
    CameraCapture cameraCapture;

    SweetAlertDialog dialog;
    ImageView galleryButton;
    ImageView cameraButton;
    ImageView saveButton;
    ImageView shareButton;

    ImageView chosenImage;
    /**
     * This is set as each flow starts and read in onActivityResult. It keeps its last value until
     * the other button is pressed.
     */
    boolean cameraMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);

        chosenImage = (ImageView) findViewById(R.id.iv_chosen);
        cameraButton = (ImageView) findViewById(R.id.iv_bgcolor);
        galleryButton = (ImageView) findViewById(R.id.iv_gradient);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        shareButton = (ImageView) findViewById(R.id.iv_share);

        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // These three permissions go to PermissionList, which CameraCapture receives along with
        // permissionRequestCode.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        permissionList = new PermissionList(this, permissions);
        cameraCapture = new CameraCapture(this, permissionRequestCode, permissionList);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_gradient) {
            cameraMode = false;
            openGallery();
        }
        if (view.getId() == R.id.iv_bgcolor) {
            // When this returns false, a permission request is under way and no photo is taken;
            // the user must tap again after granting.
            if (checkPermissions(2)) {
                cameraMode = true;
                cameraCapture.takePhoto();

            }
        }
        if (view.getId() == R.id.iv_save) {
            // Saves the view's drawing cache, meaning the image as the view currently draws it
            // rather than the source file. It then reports custom code -3 to the caller.
            chosenImage.setDrawingCacheEnabled(true);
            chosenImage.buildDrawingCache();
            FileHelper.saveBitmap(chosenImage.getDrawingCache());
            Intent result = new Intent();
            setResult(-3, result);
            finish();
        }
        if (view.getId() == R.id.iv_share) {
            Intent result = new Intent();
            // -10 carries no data; it only tells the caller the share button was pressed.
            setResult(-10, result);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results, with code 200 and cameraMode false, go to cropping. The crop's own
        // result arrives later under UCrop.REQUEST_CROP, whatever its result code.
        if (resultCode == RESULT_OK && requestCode == pickPhotoRequestCode && !cameraMode) {
            startCrop(data.getData());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(resultCode, data);
        }

        // Any successful result while cameraMode is true is handed to CameraCapture, whatever its
        // request code, and the captured bitmap replaces the preview.
        if (resultCode == RESULT_OK && cameraMode) {
            cameraCapture.handleResult(requestCode, resultCode, data);
            chosenImage.setImageBitmap(cameraCapture.getBitmap());
            dialog = new SweetAlertDialog(ChoosePhoto.this, SweetAlertDialog.NORMAL_TYPE);
            dialog.setTitleText("Info");
            dialog.setContentText("You can rotate and resize the photo in the next screen, after pressing [DONE], using your fingers.");
            dialog.show();
        }
    }

    // Type 1 needs storage access, type 2 needs the camera; any missing one triggers a request
    private boolean checkPermissions(int type) {
        boolean granted = true;
        // Below API 23, permissions are granted at install, so this returns true. From 23 up, a
        // missing permission requests both storage and camera under code 777 and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (type != 1 || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (type != 2 || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, 777);
            granted = false;
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 777:
                // Only the first result is checked, and it belongs to WRITE_EXTERNAL_STORAGE as
                // the first entry requested. The toast therefore reflects storage access alone.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ChoosePhoto.this,
                            "Permission Access Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChoosePhoto.this,
                            "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void openGallery() {
        if (checkPermissions(1)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Uses pickPhotoRequestCode (200), the code onActivityResult matches to start
            // cropping.
            startActivityForResult(Intent.createChooser(intent, "Select photo"), pickPhotoRequestCode);
        }
    }

    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        // Every crop writes to the same cropped.png in the cache directory, as a PNG at quality
        // 100 and no larger than 480 by 720.
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "cropped.png")))
                .withMaxResultSize(480, 720)
                .withOptions(options)
                .start(this);
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Every crop reuses one output URI, so the view is cleared before that URI is set
            // again.
            chosenImage.setImageResource(0);
            chosenImage.setImageDrawable(null);
            final Uri resultUri = UCrop.getOutput(result);
            chosenImage.setImageURI(resultUri);

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // On a crop error, the library's error message is shown in a long toast; a canceled
            // crop changes nothing.
            final Throwable cropError = UCrop.getError(result);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
