/*
 * Robolectric tests of the picture layers MainActivity stacks on its 320 x 318 canvas. add puts a
 * bitmap in AppConfig.bitmap and completes the name dialog round trip, so MainActivity builds a
 * layer from it. touch and tap send events to canvasLayout, which decides which layer gets them.
 * handles draws a layer onto a scratch canvas and reads back the circles it painted. The single
 * test runs through a fixed order of steps, and each checks handle positions worked out from the
 * layer's new geometry.
 */
package com.jalvivan.boys.photoeditor;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.jalvivan.boys.photoeditor.d.AppConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;

// Job 5: the layers (EditableImageView) on MainActivity's canvas, driven by touches on the canvas
@RunWith(RobolectricTestRunner.class)
public class LayerTest {
    MainActivity main;

    private View add(int width, int height) {
        // The bitmap must be set before the result arrives, since the layer is built from
        // AppConfig.bitmap and not from the empty result intent.
        AppConfig.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        main.findViewById(R.id.iv_gallery).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // Idling lets the new layer settle before its handles are read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.layerViews.get(main.layerViews.size() - 1);
    }

    private void touch(int action, float x, float y) {
        // Events are dispatched to canvasLayout rather than to a layer, so hit-testing goes
        // through the canvas the way a real touch would.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        main.canvasLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(ACTION_DOWN, x, y);
        touch(ACTION_UP, x, y);
    }

    // The handles the layer draws (delete, bring forward, scale/rotate) as x, y pairs; none when not in edit
    private float[] handles(View layer) {
        // The scratch canvas is the same size as the editor canvas, so circle centres are in
        // canvas coordinates. Each drawn circle gives one x, y pair, in drawing order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 318, Bitmap.Config.ARGB_8888));
        layer.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        float[] points = new float[2 * drawn.getCirclePaintHistoryCount()];
        for (int i = 0; i < points.length; i += 2) {
            points[i] = drawn.getDrawnCircle(i / 2).centerX;
            points[i + 1] = drawn.getDrawnCircle(i / 2).centerY;
        }
        return points;
    }

    @Test
    public void selectDragScaleRotateReorderDeselectAndDelete() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();   // canvas 320 x 318
        // Centring puts a's left edge at (320 - 120) / 2 = 100 and its top at (318 - 60) / 2 =
        // 129.
        View a = add(120, 60);   // centred: 100..220 x 129..189
        View b = add(40, 40);    // centred: 140..180 x 139..179
        assertEquals(Arrays.asList(a, b), main.layerViews);
        // Only the newest layer is in edit mode. So a draws no handles, while b shows delete at
        // its top-left, forward at its top-right and scale/rotate at its bottom-right.
        assertEquals(0, handles(a).length);
        assertArrayEquals(new float[]{140, 139, 180, 139, 180, 179}, handles(b), 0.01f);

        tap(110, 159);   // on a's picture, off b's
        // Selecting a takes edit mode away from b.
        assertEquals(0, handles(b).length);
        assertArrayEquals(new float[]{100, 129, 220, 129, 220, 189}, handles(a), 0.01f);

        touch(ACTION_DOWN, 110, 159);
        touch(ACTION_MOVE, 140, 179);
        touch(ACTION_UP, 140, 179);
        // The drag moves a by +30, +20, so every handle shifts by the same amount, for example
        // 100,129 to 130,149.
        assertArrayEquals(new float[]{130, 149, 250, 149, 250, 209}, handles(a), 0.01f);

        // the corner handle, from 60,30 off the centre (190, 179) to -45,90: 1.5 times larger, turned 90 degrees
        touch(ACTION_DOWN, 250, 209);
        touch(ACTION_MOVE, 145, 269);
        touch(ACTION_UP, 145, 269);
        // Scaling 120 x 60 by 1.5 gives 180 x 90. Turned 90 degrees about 190,179, the top-left
        // offset -90,-45 becomes 45,-90, which puts that handle at 235,89.
        assertArrayEquals(new float[]{235, 89, 235, 269, 145, 269}, handles(a), 0.01f);

        tap(235, 269);   // bring forward
        assertEquals(Arrays.asList(b, a), main.layerViews);
        // Layers start at child index 1 of canvasLayout, so the front one of two is at index 2.
        assertSame(a, main.canvasLayout.getChildAt(2));

        tap(5, 5);       // empty canvas
        // A tap where no layer is clears edit mode.
        assertEquals(0, handles(a).length);

        // After the turn, a spans x 145 to 235, so x 142 falls only inside b.
        tap(142, 159);   // b's picture, left of a's
        tap(140, 139);   // b's delete handle
        assertEquals(Arrays.asList(a), main.layerViews);
        // Deleting removes the view from canvasLayout as well as from layerViews.
        assertEquals(-1, main.canvasLayout.indexOfChild(b));
    }
}
