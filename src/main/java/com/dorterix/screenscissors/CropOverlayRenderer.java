/*
 * Static drawing helpers for a crop overlay: a rule-of-thirds grid inside a rectangle, and one
 * handle drawable at each corner of that rectangle.
 */
package com.dorterix.screenscissors;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class CropOverlayRenderer {
    public static void drawGrid(Canvas canvas, RectF rect) {
        // A new translucent white stroke paint is created on every call.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(128, 255, 255, 255));
        paint.setStrokeWidth(2.0F);
        // Lines sit at each third, so for a rect from x=0 to x=300 the vertical lines fall at 100
        // and 200.
        float cellWidth = rect.width() / 3.0F;
        float cellHeight = rect.height() / 3.0F;
        float lineX = rect.left + cellWidth;
        float lineY = rect.top + cellHeight;
        int i;
        for (i = 0; i < 2; ++i) {
            canvas.drawLine(lineX, rect.top, lineX, rect.bottom, paint);
            lineX += cellWidth;
        }
        for (i = 0; i < 2; ++i) {
            canvas.drawLine(rect.left, lineY, rect.right, lineY, paint);
            lineY += cellHeight;
        }

    }

    /**
     * Centers a size by size drawable on the point; with size=40 at (100,100) the bounds are 80..120.
     */
    private static void drawHandle(Canvas canvas, Drawable drawable, int size, float x, float y) {
        // The float coordinate is truncated before centering, and an odd size splits unevenly:
        // size 41 at x=100.7 gives bounds 80..121.
        int left = (int) x - size / 2;
        int top = (int) y - size / 2;
        drawable.setBounds(left, top, left + size, top + size);
        drawable.draw(canvas);
    }

    public static void drawHandles(Canvas canvas, Drawable drawable, int size, RectF rect) {
        // The same drawable and size are used at all four corners; each call resets the bounds
        // before drawing.
        drawHandle(canvas, drawable, size, rect.left, rect.top);
        drawHandle(canvas, drawable, size, rect.right, rect.bottom);
        drawHandle(canvas, drawable, size, rect.left, rect.bottom);
        drawHandle(canvas, drawable, size, rect.right, rect.top);
    }
}
