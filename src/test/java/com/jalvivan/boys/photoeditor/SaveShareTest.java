/*
 * Robolectric tests of what happens to the finished art. Saving writes a JPEG into the app folder,
 * records it in the media store, refreshes the share cache and opens SavedActivity. Sharing caches
 * a PNG and opens SharingActivity. MyImagesActivity lists the saved pictures and shares one, and
 * PrivacyPolicy loads its page. The fields point at the same paths the app writes, so tests read
 * the files directly. Share actions are checked through the intents they start: app-specific ones
 * set a package, and the general one wraps its intent in a chooser.
 */
package com.jalvivan.boys.photoeditor;

import static com.jalvivan.boys.photoeditor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.e.AdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

// Save, share, my images and the privacy policy
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /**
     * Must match the FileProvider authority the app declares, because the expected content Uris
     * are built with it.
     */
    static final String AUTHORITY = "com.jalvivan.boys.photoeditor.provider";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Same folder FileHelper.saveBitmap writes into. The next field is the fixed file cacheBitmap
     * overwrites.
     */
    File appFolder = new File(Environment.getExternalStorageDirectory(), AppConfig.appFolder);
    File cached = new File(app.getCacheDir(), "images/image.png");

    @Before
    public void setUp() {
        // Both ad lists start empty, so the grids show only what a test adds.
        AppConfig.apps = new ArrayList<AdItem>();
        AppConfig.sponsoredApps = new ArrayList<AdItem>();
    }

    // The editor with a name layer on its canvas
    private MainActivity editorWithLayer() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name dialog is started first. AppConfig.bitmap is filled before its result is
        // delivered, and MainActivity builds the red 120 x 40 layer from it.
        main.findViewById(R.id.iv_gallery).performClick();
        AppConfig.bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        AppConfig.bitmap.eraseColor(Color.RED);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        return main;
    }

    private static Intent shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT holds the actual send intent.
        return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void saveWritesJpegAndOpensSaved() throws Exception {
        // the host's media store refuses the _data column that older Android took: it just records the insert
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        MainActivity main = editorWithLayer();
        main.findViewById(R.id.iv_save).performClick();

        File[] saved = appFolder.listFiles();
        // Exactly one file appears, and it is the saved JPEG.
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // JPEG files begin with the bytes FF D8. Formatter prints a negative byte as its unsigned
        // value, so 0xFF reads as ff.
        assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
        // Saving also writes the share cache file.
        assertTrue(cached.length() > 0);
        assertEquals(saved[0].getPath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        Intent savedIntent = shadowOf(main).getNextStartedActivity();
        // SavedActivity gets the saved file's path in the PATH extra.
        assertEquals(saved[0].getPath(), savedIntent.getStringExtra("PATH"));

        // Added before SavedActivity is built so its grid has exactly one item.
        AppConfig.sponsoredApps.add(new AdItem("App", "com.example.app", ""));
        SavedActivity savedActivity = Robolectric.buildActivity(SavedActivity.class, savedIntent).setup().get();
        assertNotNull(((ImageView) savedActivity.findViewById(R.id.savedImage)).getDrawable());
        GridView grid = (GridView) savedActivity.findViewById(R.id.adView);
        // The item view comes from the adapter, so the click does not wait for grid layout.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(Uri.parse("market://details?id=com.example.app"), shadowOf(savedActivity).getNextStartedActivity().getData());
        savedActivity.findViewById(R.id.shareWhatsapp).performClick();
        Intent whatsapp = shadowOf(savedActivity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // This share sends a file Uri of the saved JPEG, while share more below sends the
        // FileProvider Uri of the cached PNG.
        assertEquals(Uri.fromFile(saved[0]), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        savedActivity.findViewById(R.id.shareMore).performClick();
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, cached),
                shared(shadowOf(savedActivity).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities on, starting an intent that nothing resolves throws, so the
        // shareInstagram button falls back to its toast.
        shadowOf(app).checkActivities(true);
        savedActivity.findViewById(R.id.shareInstagram).performClick();
        assertEquals("Instagram app not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_save).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // listFiles returns null because the folder was never created.
        assertNull(appFolder.listFiles());
        // The permission request is the only activity started; the next call returning null shows
        // that nothing else was.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void shareShowsCachedPictureAndSendsIt() {
        MainActivity main = editorWithLayer();
        main.findViewById(R.id.iv_share).performClick();
        // Sharing writes the cache before starting SharingActivity.
        assertTrue(cached.length() > 0);
        Intent sharingIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), sharingIntent.getComponent().getClassName());

        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class, sharingIntent).setup().get();
        assertNotNull(((ImageView) sharing.findViewById(R.id.savedImage)).getDrawable());
        sharing.findViewById(R.id.shareFacebook).performClick();
        Intent facebook = shadowOf(sharing).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("image/png", facebook.getType());
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, cached), facebook.getParcelableExtra(Intent.EXTRA_STREAM));
        sharing.findViewById(R.id.shareMore).performClick();
        Intent more = shared(shadowOf(sharing).getNextStartedActivity());
        // The chooser's inner intent carries the same data as the direct share.
        assertEquals(facebook.getData(), more.getData());
        assertNull(more.getPackage());   // any app, not Facebook's alone
    }

    @Test
    public void myImagesListsSavedPicturesAndSharesOne() throws Exception {
        TestSupport.writePng(new File(appFolder, "a.png"), 30, 30, Color.BLUE);
        TestSupport.writePng(new File(appFolder, "b.png"), 30, 30, Color.GREEN);
        MyImagesActivity myImages = Robolectric.buildActivity(MyImagesActivity.class).setup().get();
        final ListView list = (ListView) myImages.findViewById(R.id.listView);
        // Both PNGs written above are counted.
        assertEquals(2, list.getCount());
        // Rows and thumbnails appear later, so the click waits for the second row's picture.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2
                        && ((ImageView) list.getChildAt(1).findViewById(R.id.iv_myimages)).getDrawable() != null;
            }
        });
        list.performItemClick(list.getChildAt(1), 1, 0);
        Uri sent = shared(shadowOf(myImages).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, sent.getAuthority());
        // The shared content Uri's path leads to a file directly inside the app folder.
        assertTrue(new File(sent.getPath()).getParentFile().equals(appFolder));
    }

    @Test
    public void privacyPolicyLoadsPageAndCloses() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // The test only checks that the loaded URL contains privacypolicy.
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl().contains("privacypolicy"));
        policy.findViewById(R.id.iv_close).performClick();
        assertTrue(policy.isFinishing());
    }
}
