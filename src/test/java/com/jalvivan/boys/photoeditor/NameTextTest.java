/*
 * Robolectric tests of AddNameDialog, opened from MainActivity's iv_gallery with storage write
 * granted. The typed name shows in a preview, and a font from the font/english assets and a colour
 * from the picker restyle it. OK returns the name, colour and font as extras and leaves the
 * rendered picture in AppConfig.bitmap for MainActivity to add as a layer. Every test starts from
 * openDialog with the name Ravi typed, and closing instead returns nothing and adds no layer.
 */
package com.jalvivan.boys.photoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvivan.boys.photoeditor.d.AppConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

// Job 4: AddNameDialog (from MainActivity's iv_gallery) makes the name picture that becomes a layer
@RunWith(RobolectricTestRunner.class)
public class NameTextTest {
    MainActivity main;
    Intent intent;
    AddNameDialog dialog;
    TextView preview;

    @Before
    public void openDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_gallery).performClick();
        intent = shadowOf(main).getNextStartedActivityForResult().intent;
        dialog = Robolectric.buildActivity(AddNameDialog.class, intent).setup().get();
        preview = dialog.findViewById(R.id.tv_preview);
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Ravi");
        // Idling the main looper lets the preview pick up the typed name before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent ok() {
        dialog.findViewById(R.id.iv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        return shadowOf(dialog).getResultIntent();
    }

    @Test
    public void nameInPickedFontAndColourBecomesALayer() throws Exception {
        // The preview pads the name with three spaces on each side, while the extra returned on OK
        // has one space on each side.
        assertEquals("   Ravi   ", preview.getText().toString());
        GridView fonts = dialog.findViewById(R.id.gridView);
        String[] names = dialog.getAssets().list("font/english");
        assertEquals(names.length, fonts.getChildCount());
        // Item 1 is the second font asset, and the preview's typeface family is that asset's path.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        String font = "font/english/" + names[1];
        assertEquals(font, shadowOf(preview.getTypeface()).getFontDescription().getFamilyName());

        dialog.findViewById(R.id.iv_color).performClick();
        // The picked colour becomes the preview's text colour and is later returned as
        // textColorExtra.
        int colour = TestSupport.pickColour(2);
        assertEquals(colour, preview.getCurrentTextColor());

        Intent result = ok();
        assertEquals(" Ravi ", result.getStringExtra(AppConfig.addNameExtra));
        assertEquals(colour, result.getIntExtra(AppConfig.textColorExtra, 0));
        assertEquals(font, result.getStringExtra(AppConfig.textFontExtra));
        // The rendered picture is 10 pixels larger than the preview in each dimension, so a 200 x
        // 80 preview would give 210 x 90.
        assertEquals(preview.getWidth() + 10, AppConfig.bitmap.getWidth());
        assertEquals(preview.getHeight() + 10, AppConfig.bitmap.getHeight());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals(1, main.layerViews.size());
        // Child 0 of canvasLayout is not a layer, so the first layer sits at index 1.
        assertSame(main.layerViews.get(0), main.canvasLayout.getChildAt(1));
    }

    @Test
    public void okBeforeAnyFontGivesAnEmptyFont() {
        // With no font tapped, textFontExtra is the empty string rather than null.
        assertEquals("", ok().getStringExtra(AppConfig.textFontExtra));
    }

    @Test
    public void closeReturnsNothing() {
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertNull(shadowOf(dialog).getResultIntent());
        // Delivering the cancel with a null intent must not add a layer.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.layerViews.isEmpty());
    }
}
