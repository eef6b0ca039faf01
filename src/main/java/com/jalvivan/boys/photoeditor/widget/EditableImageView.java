/*
 * Draws one bitmap through a Matrix, and the same matrix also places the outline, the handles and
 * the hit test, so they stay in step however the bitmap is moved. The bitmap is centred once, by
 * whichever of setBitmap and onSizeChanged comes last. While inEdit is set, a down touch on the
 * top-left handle asks the listener to remove the layer and one on the top-right handle brings the
 * view to front. A down touch on the bottom-right handle starts a scale-and-rotate gesture. A down
 * touch on the bitmap body starts a drag, and each move event then posts its change onto the
 * matrix until up or cancel.
 */
package com.jalvivan.boys.photoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

// A layer of the canvas: its bitmap under a matrix, dragged with one finger and
// scaled / rotated about its centre with the corner handle while in edit
public class EditableImageView extends View {

    /**
     * Host callbacks: onRemove comes from the top-left handle, onReorder comes after bringToFront,
     * and onSelect comes from a touch on the bitmap while not in edit.
     */
    public interface OperationListener {
        void onRemove();

        void onSelect(EditableImageView view);

        void onReorder(EditableImageView view);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_TRANSFORM = 2;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private boolean inEdit;
    /**
     * Set after the first centring, so a later size change keeps where the user moved the bitmap.
     */
    private boolean placed;
    private OperationListener operationListener;
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float handleRadius;
    /**
     * Chosen on ACTION_DOWN and cleared on up or cancel; move events change the matrix only in
     * drag or transform mode.
     */
    private int mode = MODE_NONE;
    /**
     * Values from the previous event: finger position, and distance and angle in degrees from the
     * mapped centre; each move applies only the change since them, then overwrites them.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public EditableImageView(Context context) {
        super(context);
        // 14 dp in pixels, so on a density-2 screen the handles are 28 px and a touch counts
        // within 42 px of one (see near).
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so the new bitmap is centred again, at once if the view has a width, or else on
        // the next onSizeChanged.
        placed = false;
        placeCentred();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeCentred();
    }

    private void placeCentred() {
        // Needs both a bitmap and a laid-out width; without the placed flag every size change
        // would snap the bitmap back to the middle.
        if (bitmap != null && !placed && getWidth() > 0) {
            // For example, a 1080x1920 view and a 400x300 bitmap give a translation of (340, 810).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    // The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // Joins each corner to the next, wrapping index 8 back to 0, so the four edges close
            // the outline even after rotation.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            drawHandle(canvas, c[0], c[1], Color.RED);      // delete
            drawHandle(canvas, c[2], c[3], Color.BLUE);     // bring forward
            drawHandle(canvas, c[4], c[5], Color.GREEN);    // scale and rotate
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
    }

    private boolean near(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private boolean hitsBitmap(float x, float y) {
        // Maps the touch back into bitmap coordinates, so the rectangle test stays exact for a
        // scaled or rotated bitmap.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                float[] c = corners();
                // Handles are tried before the body and only in edit, in the order remove,
                // reorder, transform, so where handles overlap on a small bitmap the earlier one
                // wins.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) operationListener.onRemove();
                    // Returns before mode is set, so the rest of this gesture leaves the matrix
                    // alone.
                    return true;
                }
                if (inEdit && near(x, y, c[2], c[3])) {
                    bringToFront();
                    if (operationListener != null) operationListener.onReorder(this);
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = MODE_TRANSFORM;
                    // Baseline for the first move of the gesture.
                    lastDistance = distanceFromCentre(x, y);
                    lastAngle = angleFromCentre(x, y);
                    return true;
                }
                // Returning false from ACTION_DOWN means this view gets no further events of the
                // gesture, so the parent may pass it to other views.
                if (!hitsBitmap(x, y)) {
                    return false;
                }
                // A touch on an unselected layer reports onSelect and still starts a drag at once.
                if (!inEdit && operationListener != null) {
                    operationListener.onSelect(this);
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Posted after the existing scale and rotation, so the shift is in view pixels
                    // and the bitmap follows the finger exactly.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_TRANSFORM) {
                    float[] centre = centre();
                    float distance = distanceFromCentre(x, y);
                    float angle = angleFromCentre(x, y);
                    // Guards against dividing by zero; moving from 100 px to 120 px from the
                    // centre scales by 1.2.
                    if (lastDistance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, centre[0], centre[1]);
                    }
                    // Crossing the atan2 wrap from 179 to -179 degrees gives -358, which is the
                    // same turn as +2.
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture so later move events cannot change the matrix until a new down
                // touch picks a mode.
                mode = MODE_NONE;
                break;
        }
        // long clicks of a layer that is being dragged still reach its listener
        super.onTouchEvent(event);
        // Every event that gets this far is claimed, so the view keeps the rest of a gesture it
        // accepted.
        return true;
    }

    private float[] centre() {
        // Scale and rotation pivot on this mapped point, so they leave it in place and only drags
        // move it.
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private float distanceFromCentre(float x, float y) {
        float[] centre = centre();
        return (float) Math.hypot(x - centre[0], y - centre[1]);
    }

    private float angleFromCentre(float x, float y) {
        float[] centre = centre();
        // With y growing downward, the angle lies in -180..180 and grows clockwise on screen, the
        // same sense postRotate turns in.
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }
}
