/*
 * Shades everything outside a rectangle, which starts as the middle half of the view on each axis,
 * and lets one finger drag it whole or reshape it by a corner. A press picks what is held. Each
 * move changes the rectangle by the step since the previous event, redraws it, and sends the
 * closed outline to the listener as a CustomPath with false. onDraw reads only the rectangle, so
 * each change shows after invalidate.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * Capture type 1: shades the screen around a rectangle that is dragged from inside and resized
 * by its corners; every change is reported to the listener as a path.
 */
final class RectangularCropView extends CropBaseView {

    private final RectF rect = new RectF();

    private final Paint shadePaint = new Paint(), borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable handleDrawable;

    /**
     * Side of the drawn handles. It is also how near a corner a press must land to grab it, and
     * half the least width or height.
     */
    private final int handleSize;

    private final boolean showGrid;

    /**
     * What the finger holds: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom corner, 4 the
     * whole rectangle, -1 nothing.
     */
    private int grabbed = -1;

    private float lastX, lastY;

    public RectangularCropView(Context context) {
        super(context);
        Resources resources = getResources();
        shadePaint.setColor(resources.getColor(R.color.crop_shadow_color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(resources.getDimension(R.dimen.cliping_stroke_width));
        borderPaint.setColor(Color.WHITE);
        handleDrawable = resources.getDrawable(R.drawable.camera_crop);
        handleSize = (int) resources.getDimension(R.dimen.crop_indicator_size);
        showGrid = new PrefsStore(context).getString("Preference_grid_line", "OFF").equals("ON");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A 1000 by 800 view starts with the rectangle from (250, 200) to (750, 600). Any later
        // size change resets it there.
        rect.set(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), rect.top, shadePaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, shadePaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, shadePaint);
        canvas.drawRect(rect, borderPaint);
        if (showGrid) {
            CropOverlayRenderer.drawGrid(canvas, rect);
        }
        CropOverlayRenderer.drawHandles(canvas, handleDrawable, handleSize, rect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            grabbed = -1;
            float[][] corners = {{rect.left, rect.top}, {rect.right, rect.top},
                    {rect.left, rect.bottom}, {rect.right, rect.bottom}};
            // The first corner within handleSize on both axes wins. On a small rectangle whose
            // handles overlap, the lower index is taken.
            for (int i = 0; i < 4 && grabbed < 0; i++) {
                if (Math.abs(x - corners[i][0]) <= handleSize && Math.abs(y - corners[i][1]) <= handleSize) {
                    grabbed = i;
                }
            }
            // A press inside but off every corner drags the whole rectangle. A press outside
            // leaves -1, so moves are ignored until the next press.
            if (grabbed < 0 && rect.contains(x, y)) {
                grabbed = 4;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && grabbed >= 0) {
            float dx = x - lastX, dy = y - lastY;
            if (grabbed == 4) {
                // Moved as a whole, but kept on the screen.
                dx = Math.max(-rect.left, Math.min(dx, getWidth() - rect.right));
                dy = Math.max(-rect.top, Math.min(dy, getHeight() - rect.bottom));
                // With left at 10 and a step of -30, dx is clamped to -10 and the rectangle stops
                // at the left edge.
                rect.offset(dx, dy);
            } else {
                // The held corner follows the finger, no closer than two handles to the others.
                float min = handleSize * 2;
                // Even indices hold a left corner and odd ones a right corner; indices below 2
                // hold a top corner. With handleSize 40, the left edge stays at least 80 px left
                // of the right edge and never goes below 0.
                if (grabbed % 2 == 0) {
                    rect.left = Math.max(0, Math.min(rect.left + dx, rect.right - min));
                } else {
                    rect.right = Math.min(getWidth(), Math.max(rect.right + dx, rect.left + min));
                }
                if (grabbed < 2) {
                    rect.top = Math.max(0, Math.min(rect.top + dy, rect.bottom - min));
                } else {
                    rect.bottom = Math.min(getHeight(), Math.max(rect.bottom + dy, rect.top + min));
                }
            }
            invalidate();
            // Rebuilt on every move, so the listener gets a closed outline of the current
            // rectangle, clockwise from the top left.
            if (pathChangeListener != null) {
                CustomPath path = new CustomPath();
                path.moveTo(rect.left, rect.top);
                path.lineTo(rect.right, rect.top);
                path.lineTo(rect.right, rect.bottom);
                path.lineTo(rect.left, rect.bottom);
                path.close();
                pathChangeListener.onCaptureResult(path, false);
            }
        }
        // Also stored on the press, so the first move steps from where the finger went down.
        lastX = x;
        lastY = y;
        return true;
    }
}
