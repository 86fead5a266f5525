package com.dorterix.screenscissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Round magnifier that shows the screenshot around the touch point at 1.5x, with the selection
 * path drawn over it and the area outside it tinted by the mask.
 */
public final class MagnifierView extends View implements
        GestureDetector.OnGestureListener {


    /**
     * magnifier circle path, used for background color, stroke
     */
    private Path circlePath;
    /**
     * final selection path
     */
    private Path selectionPath;

    /**
     * magnify matrix
     */
    private Matrix scaleMatrix;

    /**
     * border paint of final selection path
     */
    public Paint borderPaint;
    /**
     * second paint drawn over the final selection path
     */
    public Paint pathPaint;

    private Paint backgroundPaint;
    private Paint strokePaint;
    private Paint dstAtopPaint;

    private Paint srcInPaint;
    private Paint clearPaint;


    private GestureDetector gestureDetector;

    // magnifier's radius
    private int radius = 150;

    // screen bitmap
    private Bitmap sourceBitmap;
    // mask bitmap
    private Bitmap maskBitmap;


    /**
     * touch point
     */
    private int touchX;
    private int touchY;

    private int statusBarHeight = 0;


    public MagnifierView(Context context, int filterColor) {
        super(context);

        circlePath = new Path();
        selectionPath = new Path();
        scaleMatrix = new Matrix();
        borderPaint = new Paint();
        pathPaint = new Paint();
        backgroundPaint = new Paint();
        strokePaint = new Paint();

        // The resource radius replaces the default of 150 before the circle path is built from it.
        radius = (int) getResources().getDimension(R.dimen.magnifier_radius);

        circlePath.addCircle(radius, radius, radius, Path.Direction.CW);

        scaleMatrix.setScale(1.5f, 1.5f);

        sourceBitmap = ((ShotApplication) context.getApplicationContext())
                .getScreenBitmap();

        // The mask is a mutable ARGB_8888 copy so it can be painted over; this throws if no
        // screenshot has been stored in ShotApplication.
        maskBitmap = Bitmap.createBitmap(this.sourceBitmap).copy(
                Bitmap.Config.ARGB_8888, true);

        // Fills the whole mask with the filter color, leaving only the bitmap size as its shape.
        new Canvas(maskBitmap).drawColor(filterColor);

        dstAtopPaint = new Paint();
        dstAtopPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_ATOP));

        gestureDetector = new GestureDetector(context, this);

        srcInPaint = new Paint();
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        backgroundPaint
                .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        backgroundPaint.setColor(
                getResources().getColor(R.color.magnifier_background));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(
                getResources().getDimension(R.dimen.magnifier_circle_stroke_width));
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(
                getResources().getColor(R.color.magnifier_path));

        // The field is still 0 here, so the reflective lookup always runs once per view.
        statusBarHeight = getStatusBarHeight();
    }

    /**
     * get status bar height
     *
     * @return status bar height(px)
     */
    private int getStatusBarHeight() {
        // Reads the platform status_bar_height dimension by reflection; on any failure the height
        // stays 0 and no offset is applied.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Field field = c.getField("status_bar_height");
                Object instance = c.newInstance();
                int resourceId = Integer.parseInt(field.get(instance).toString());
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public final void updateSelection(MotionEvent event, Path path) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        selectionPath.reset();
        // The path is in screen coordinates, so it is scaled by the same 1.5 factor as the bitmap.
        selectionPath.addPath(path, scaleMatrix);
        // add the height of status bar for scaled screenshot
        selectionPath.offset(0f, statusBarHeight * 1.5f);
        invalidate();
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (sourceBitmap != null) {
            // the movement offset of screen bitmap
            float translateLeft = radius - touchX * 1.5f;
            // The status bar offset is subtracted because the path was shifted down by the same
            // scaled amount.
            float translateTop = radius - touchY * 1.5f - statusBarHeight * 1.5f;

            // clear the canvas and then canvas only has the circle area
            canvas.drawPath(circlePath, clearPaint);
            // set the canvas with only the circle path
            canvas.clipPath(circlePath);

            // operate canvas from top left(0,0)
            canvas.translate(translateLeft, translateTop);

            // draw selection to form a clear canvas
            canvas.drawPath(selectionPath, new Paint());

            // draw screen bitmap after the top left of canvas has been translated
            // then part of the screen bitmap that inside with final selection area will be stayed on canvas
            // also scale the screen bitmap with magnifying
            canvas.drawBitmap(sourceBitmap, this.scaleMatrix, srcInPaint);

            if (maskBitmap != null) {
                // draw mask bitmap on the translated canvas
                // part of the mask bitmap that not inside with final selection area will be stayed on canvas
                // then stroke final selection path and fill it
                // also scale the mask bitmap with magnifying
                canvas.drawBitmap(this.maskBitmap, this.scaleMatrix, dstAtopPaint);
                canvas.drawPath(selectionPath, this.borderPaint);
                canvas.drawPath(selectionPath, this.pathPaint);
            }

            // move the canvas origin back
            canvas.translate(-translateLeft, -translateTop);
            // set magnifier circle background and stroke
            canvas.drawPath(circlePath, backgroundPaint);
            canvas.drawPath(circlePath, strokePaint);
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent event1,
                                 MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always square at twice the radius, ignoring the parent's measure specs.
        setMeasuredDimension(this.radius * 2, this.radius * 2);
    }

    @Override
    public final boolean onScroll(MotionEvent event1,
                                  MotionEvent event2, float distanceX, float distanceY) {
        // Drags the view by the finger's total movement since the down event.
        setTranslationX(getTranslationX() + event2.getX() - event1.getX());
        setTranslationY(getTranslationY() + event2.getY() - event1.getY());
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so the gesture detector keeps receiving the rest of the
        // stream.
        return true;
    }
}
