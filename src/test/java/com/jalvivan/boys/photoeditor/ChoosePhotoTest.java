/*
 * Robolectric tests, with native graphics, of the ChoosePhoto screen that MainActivity's
 * iv_addtext opens. A gallery pick goes through UCropActivity before the cropped picture is shown.
 * Saving returns result -3 to MainActivity, which stores the file and fills its photo view. A crop
 * that fails shows its error, and the camera button asks for permissions before starting a
 * capture. pickAndCrop replays the gallery and crop round trips by handing each started intent's
 * result back by hand.
 */
package com.jalvivan.boys.photoeditor;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.yalantis.ucrop.UCropActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// Job 1: MainActivity's iv_addtext opens ChoosePhoto; gallery + crop, camera, save back to the photo view
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePhotoTest {
    MainActivity main;
    Intent chooseIntent;
    ChoosePhoto choose;

    @Before
    public void openChooser() {
        // Runs before every test. The started intent is kept so that later results can be
        // delivered against it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_addtext).performClick();
        chooseIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        choose = Robolectric.buildActivity(ChoosePhoto.class, chooseIntent).setup().get();
    }

    // The gallery's answer goes through the crop screen; its result is the picture the screen shows
    private void pickAndCrop(File picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // In ChoosePhoto the iv_gradient id is the gallery button. It starts a chooser rather than
        // one particular app.
        choose.findViewById(R.id.iv_gradient).performClick();
        Intent chooser = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The picked file's Uri comes back as RESULT_OK data, which makes ChoosePhoto start the
        // crop screen next.
        shadowOf(choose).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(choose).getNextStartedActivityForResult().intent;
        // UCropActivity is only created, not resumed. Whatever result code and intent it has set
        // by then are forwarded, including an error result for a file it cannot decode.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).create().get();
        shadowOf(choose).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void galleryPhotoIsCroppedThenSavedIntoThePhotoView() throws Exception {
        // The 960 x 1200 source comes back as 480 x 600, half in each dimension, so the aspect
        // ratio survives the crop.
        pickAndCrop(TestSupport.writePng(new File(choose.getCacheDir(), "big.png"), 960, 1200, 0xFF3366CC));
        Drawable chosen = ((ImageView) choose.findViewById(R.id.iv_chosen)).getDrawable();
        assertEquals(480, chosen.getIntrinsicWidth());
        assertEquals(600, chosen.getIntrinsicHeight());

        choose.findViewById(R.id.iv_save).performClick();
        // Saving finishes ChoosePhoto with the custom code -3. That same code is then delivered to
        // MainActivity along with the result intent.
        assertEquals(-3, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
        shadowOf(main).receiveResult(chooseIntent, -3, shadowOf(choose).getResultIntent());
        // MainActivity records the saved file in AppConfig.pendingPath, and the file sits directly
        // inside AppConfig.appFolder.
        File saved = new File(AppConfig.pendingPath);
        assertEquals(AppConfig.appFolder, saved.getParentFile().getName());
        Drawable photo = main.photoView.getDrawable();   // the chosen view's picture, 240dp square
        assertEquals(240, photo.getIntrinsicWidth());
        assertEquals(240, photo.getIntrinsicHeight());
    }

    @Test
    public void failedCropShowsItsError() throws Exception {
        // An empty .txt file cannot be decoded, so the crop reports failure and the chosen view
        // stays empty.
        File notAPicture = new File(choose.getCacheDir(), "notes.txt");
        new java.io.FileOutputStream(notAPicture).close();
        pickAndCrop(notAPicture);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot decode the image"));
        assertNull(((ImageView) choose.findViewById(R.id.iv_chosen)).getDrawable());
    }

    @Test
    public void cameraAsksForPermissionThenShowsThePicture() {
        choose.findViewById(R.id.iv_bgcolor).performClick();
        // The first click, made before any grant, requests permissions with CAMERA second in the
        // array. The 777 checked next is that request's code, seen on the permission activity
        // Robolectric starts.
        assertEquals(CAMERA, shadowOf(choose).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals(777, shadowOf(choose).getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // With all three permissions granted, the same button now starts the capture intent.
        choose.findViewById(R.id.iv_bgcolor).performClick();
        Intent camera = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The camera's small picture comes back as a Bitmap in the data extra. Its 64-pixel width
        // carries over to the drawable that is shown.
        shadowOf(choose).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(64, ((ImageView) choose.findViewById(R.id.iv_chosen)).getDrawable().getIntrinsicWidth());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
