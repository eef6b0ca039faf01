/*
 * Robolectric tests of choosing the editor's canvas background. Each of two MainActivity buttons
 * opens BackgroundActivity with a different extra. The grid there shows one thumbnail per asset in
 * the matching folder, and tapping one hands the picture back so MainActivity sets it as the
 * canvas background. A second test checks that the colour button sets a plain colour background.
 */
package com.jalvivan.boys.photoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvivan.boys.photoeditor.d.AppConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.concurrent.Callable;

// Job 2: backgrounds (bg/ and gradient/ asset grids) and the background colour
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up MainActivity.
     */
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void eachGridListsItsAssetsAndATapSetsTheCanvasBackground() throws Exception {
        // The two arrays pair by index: button 0 goes with bg and button 1 with gradient. The
        // isBgExtra value checked below is b + 1, so 1 and then 2.
        int[] buttons = {R.id.iv_add_bg, R.id.iv_gradient};
        String[] folders = {"bg", "gradient"};
        for (int b = 0; b < 2; b++) {
            main.findViewById(buttons[b]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(b + 1, intent.getIntExtra(AppConfig.isBgExtra, 0));
            BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
            // Idling the main looper runs the work posted during setup, so the grid has its
            // children before they are counted.
            shadowOf(Looper.getMainLooper()).idle();
            final GridView grid = screen.findViewById(R.id.gridView);
            String[] names = main.getAssets().list(folders[b]);
            assertEquals(names.length, grid.getChildCount());
            for (int i = 0; i < names.length; i++) {
                final ImageView thumb = grid.getChildAt(i).findViewById(R.id.imageView);
                // Each thumbnail's tag is its asset path, folder plus file name, in the same order
                // AssetManager.list returns.
                assertEquals(folders[b] + "/" + names[i], thumb.getTag());
                // Thumbnails get their drawables after the grid is built, so the test waits for
                // each one.
                TestSupport.idleUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        return thumb.getDrawable() != null;
                    }
                });
            }

            // Position 1 is the second asset, so each folder needs at least two assets.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            assertTrue(screen.isFinishing());
            // The result is passed back by hand because the two activities are not linked here.
            shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            BitmapDrawable background = (BitmapDrawable) main.findViewById(R.id.canvas).getBackground();
            Bitmap asset = BitmapFactory.decodeStream(main.getAssets().open(folders[b] + "/" + names[1]));
            // sameAs compares size, config and pixels, so the background must be the decoded asset
            // unchanged.
            assertTrue(asset.sameAs(background.getBitmap()));
        }
    }

    @Test
    public void colourPickerOkSetsTheCanvasColour() {
        main.findViewById(R.id.iv_bgcolor).performClick();
        // pickColour returns the colour that was picked, and that colour must become the canvas's
        // ColorDrawable background.
        int picked = TestSupport.pickColour(4);
        assertEquals(picked, ((ColorDrawable) main.findViewById(R.id.canvas).getBackground()).getColor());
    }
}
