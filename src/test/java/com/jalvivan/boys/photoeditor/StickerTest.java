/*
 * Drives the sticker picker end to end under Robolectric. A local HTTP server from TestSupport
 * serves one good sticker zip and one truncated one, and AppConfig.hindiHelpUrl points at that
 * server. MainActivity opens SymbolActivity through the intent it starts for result. Each test
 * calls open() first, then answers the download dialog through answer(). The first test also hands
 * SymbolActivity's result back to MainActivity and checks the new layer.
 */
package com.jalvivan.boys.photoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// Job 3: SymbolActivity's sticker categories, downloaded from AppConfig.hindiHelpUrl; a tap adds a layer
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    HttpServer server;
    MainActivity main;
    /**
     * Set by open() and kept so that receiveResult can match the result to the request
     * MainActivity made.
     */
    Intent intent;
    SymbolActivity screen;
    GridView grid;

    @Before
    public void openStickers() throws Exception {
        // Two 40x30 PNG entries under beard/, so a good beard download gives the grid exactly two
        // items.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        for (String name : new String[]{"beard/a.png", "beard/b.png"}) {
            out.putNextEntry(new ZipEntry(name));
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        out.close();
        Map<String, byte[]> answers = new HashMap<String, byte[]>();
        answers.put("/beard.zip", zip.toByteArray());
        answers.put("/hair.zip", Arrays.copyOf(zip.toByteArray(), 60));   // cut off inside the first sticker
        server = TestSupport.serve(answers);
        // With the trailing slash, a request for base + "beard.zip" hits /beard.zip; a category
        // with no entry, such as turban, gets 404.
        AppConfig.hindiHelpUrl = TestSupport.url(server) + "/";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // The server listens on a port chosen per test (port 0 in TestSupport), so each test stops
        // its own server at once.
        server.stop(0);
    }

    private void open() {
        main.findViewById(R.id.iv_symbol).performClick();
        // This takes the intent off the shadow's queue of started activities, so each open()
        // expects one fresh start from the iv_symbol click.
        intent = shadowOf(main).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(SymbolActivity.class, intent).setup().get();
        grid = screen.findViewById(R.id.gridView);
    }

    private void answer(String button) throws Exception {
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        // Idles the main looper until the dialog is no longer showing, so whatever the button
        // started has posted its results before the test checks them.
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void categoriesShowFromStorageOrDownloadAndATapAddsALayer() throws Exception {
        // buttons[i] opens categories[i]; the parent-folder assertion in the loop below checks
        // this pairing.
        int[] buttons = {R.id.iv_extra, R.id.iv_heart, R.id.iv_splash, R.id.iv_doodle, R.id.iv_turban, R.id.iv_couple};
        String[] categories = {"sunglass", "mustache", "hair", "pheta", "turban", "beard"};
        File resources = new File(Environment.getExternalStorageDirectory(), AppConfig.resourcesFolder);
        // Only the first five categories get a file on storage, so each shows one item with no
        // prompt; beard is left to be downloaded.
        for (int i = 0; i < 5; i++) {
            TestSupport.writePng(new File(resources, categories[i] + "/x.png"), 20, 20, 0xFF000000);
        }
        open();
        answer("Download");   // beard, not on storage yet
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            screen.findViewById(buttons[i]).performClick();
            // Beard, reached last at i = 5, holds the two zip entries, so the grid is left showing
            // beard after the loop.
            assertEquals(i < 5 ? 1 : 2, grid.getAdapter().getCount());
            assertEquals(new File(resources, categories[i]).getPath(), new File(grid.getAdapter().getItem(0).toString()).getParent());
        }

        // Child views exist only after layout runs on the looper, so the test waits for both beard
        // cells before tapping.
        TestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 2;
            }
        });
        for (int i = 0; i < 2; i++) {
            final ImageView thumb = grid.getChildAt(i).findViewById(R.id.imageView);
            // Each thumbnail gets its drawable only while the looper is idled, so the test waits
            // for both before the tap.
            TestSupport.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return thumb.getDrawable() != null;
                }
            });
        }
        // Tapping position 1 must return that item's path in the addSymbolExtra result.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(grid.getAdapter().getItem(1), result.getStringExtra(AppConfig.addSymbolExtra));
        // Robolectric does not pass results between two separately built activities, so the test
        // delivers SymbolActivity's result to MainActivity by hand.
        shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), result);
        assertEquals(1, main.layerViews.size());
        // The new layer must be the canvas layout's child at index 1.
        assertSame(main.layerViews.get(0), main.canvasLayout.getChildAt(1));
    }

    @Test
    public void cancelFetchesNothing() throws Exception {
        open();
        answer("Cancel");
        // This counts every dialog shown since the test began, so a count of one means Cancel
        // brought up nothing further.
        assertEquals(1, ShadowDialog.getShownDialogs().size());   // no download started
        assertNull(grid.getAdapter());
    }

    @Test
    public void failedDownloadOrExtractionSaysSoAndLoadsNothing() throws Exception {
        open();
        screen.findViewById(R.id.iv_turban).performClick();   // the server answers 404
        answer("Download");
        assertEquals("Could not download the stickers. Try again.", ShadowToast.getTextOfLatestToast());
        // iv_splash maps to hair, whose zip is cut off at 60 bytes: the download succeeds but
        // extraction fails.
        screen.findViewById(R.id.iv_splash).performClick();
        answer("Download");
        assertEquals("Could not extract the stickers. Try again.", ShadowToast.getTextOfLatestToast());
        // Neither failure fills the grid or closes the screen.
        assertNull(grid.getAdapter());
        assertFalse(screen.isFinishing());
    }
}
