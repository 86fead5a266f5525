package com.dorterix.screenscissors;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Static drawing helpers for the crop overlay.
 */
public abstract class CropOverlayRenderer {
    /**
     * Draws two vertical and two horizontal lines at thirds; a 300 wide rect gets lines at
     * left+100 and left+200.
     */
    public static void drawGrid(Canvas canvas, RectF rect) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(128, 255, 255, 255));
        paint.setStrokeWidth(2.0F);
        float v = rect.width() / 3.0F;
        float v1 = rect.height() / 3.0F;
        float v2 = rect.left + v;
        float v3 = rect.top + v1;
        int i;
        for (i = 0; i < 2; ++i) {
            canvas.drawLine(v2, rect.top, v2, rect.bottom, paint);
            v2 += v;
        }
        for (i = 0; i < 2; ++i) {
            canvas.drawLine(rect.left, v3, rect.right, v3, paint);
            v3 += v1;
        }

    }

    /**
     * Centers an i by i drawable on the point; with i=40 at (100,100) the bounds are 80..120.
     */
    private static void drawHandle(Canvas canvas, Drawable drawable, int i, float x, float y) {
        int x1 = (int) x - i / 2;
        int y1 = (int) y - i / 2;
        drawable.setBounds(x1, y1, x1 + i, y1 + i);
        drawable.draw(canvas);
    }

    /**
     * Draws one handle at each corner of the rect.
     */
    public static void drawHandles(Canvas canvas, Drawable drawable, int i, RectF rect) {
        drawHandle(canvas, drawable, i, rect.left, rect.top);
        drawHandle(canvas, drawable, i, rect.right, rect.bottom);
        drawHandle(canvas, drawable, i, rect.left, rect.bottom);
        drawHandle(canvas, drawable, i, rect.right, rect.top);
    }
}
