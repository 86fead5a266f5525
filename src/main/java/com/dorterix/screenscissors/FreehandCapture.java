package com.dorterix.screenscissors;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Captures lasso shaped areas of the screen. The stroke drawn by the finger
 * is also painted into an off-screen bitmap, so the point where the stroke
 * crosses itself can be found and the enclosed loop becomes the selection.
 */
final class FreehandCapture extends CropBaseView {

    /**
     * Fixed at one, so the selection path is resampled one length unit at a time.
     */
    private final int captureStep = 1;

    /**
     * Represents the minimum area size that must be used for the final cropping
     * area.
     */
    private final int minArea = 300;

    /**
     * The distance within which a point of the path matches the given
     * coordinates.
     */
    private double tolerance = 2.0;

    /**
     * The previous X coordinate of the drawn path is used to perform path
     * smoothing.
     */
    private float prevX;

    /**
     * The previous Y coordinate of the drawn path, also used for path
     * smoothing.
     */
    private float prevY;

    /**
     * The length of the stroke path at the last move event; only the part
     * added since then is scanned.
     */
    private float lastLength = 0;

    /**
     * Track down the first X pixel touch position.
     */
    private float downX = 0;

    /**
     * Track down the first Y pixel touch position.
     */
    private float downY = 0;

    /**
     * The top-left corner of the captured path's bounds and the position that
     * centers the captured path on the screen.
     */
    private PointF boundsOrigin, centeredPosition;

    /**
     * Path of the current stroke. It is created on ACTION_DOWN and, once the capture ends,
     * replaced by the loop found in it or closed back to its start.
     */
    CustomPath strokePath;

    /**
     * Tracks the closed loop cut out of the strokePath once the stroke crosses
     * itself.
     */
    private CustomPath segmentPath;

    /**
     * This lock guards the path updates made while handling touch events.
     */
    final Object lock = new Object();

    /**
     * Off-screen copy of the stroke, sized to the full real display. A pixel whose RGB is not zero
     * means the stroke has already passed there.
     */
    private Bitmap sourceBitmap;

    private Canvas sourceCanvas;

    /**
     * dashPaint and dashAltPaint share one dash interval. The alt phase is shifted by one dash, so
     * black dashes fill the gaps of the white ones.
     */
    private final Paint dashPaint, dashAltPaint, borderPaint, srcInPaint, backgroundPaint;

    /**
     * Specifies if we finished the current capture.
     */
    private boolean finished = false, pendingUpdate = false;

    /**
     * Tracks down the color used to the non-interesting area of the screen.
     */
    private int backgroundColor = 0;

    /**
     * Represents the bounds of the area that's being cropped.
     */
    RectF bounds = new RectF();

    private Display display;

    Context context;

    private WindowManager windowManager;

    private MagnifierView magnifier;

    private final Handler handler;

    Toast toast;

    /**
     * The drawable that indicates the points where the user is selecting the
     * image.
     */
    private Drawable indicatorDrawable;

    /**
     * The size of the capturing indicator.
     */
    private int indicatorSize;

    public FreehandCapture(final Context context) {
        super(context);
        handler = new CaptureHandler(this);
        this.context = context;
        Resources resources = this.context.getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        display.getRealMetrics(metrics);
        // ARGB_4444 stores two bytes per pixel. getPixel still returns a 32-bit ARGB int.
        sourceBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_4444);
        sourceCanvas = new Canvas(sourceBitmap);
        int dashWidth = (int)resources.getDimension(R.dimen.dash_path_width);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{
                dashWidth, dashWidth
        }, 0));
        dashPaint.setStrokeWidth(getResources().getDimension(R.dimen.cliping_stroke_width));
        dashPaint.setStyle(Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashAltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashAltPaint.setPathEffect(new DashPathEffect(new float[]{
                dashWidth, dashWidth
        }, dashWidth));
        dashAltPaint.setStrokeWidth(getResources().getDimension(R.dimen.cliping_stroke_width));
        dashAltPaint.setStyle(Style.STROKE);
        dashAltPaint.setColor(Color.BLACK);
        borderPaint = new Paint();
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setStrokeWidth(pxToDp(2, context));
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.BLUE);
        srcInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        srcInPaint.setStrokeWidth(1);
        // The paint keeps the default FILL style. SRC_IN with a transparent source leaves zero
        // alpha, so drawing a path with it cuts the area the path encloses out of the shade.
        srcInPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        srcInPaint.setColor(Color.TRANSPARENT);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float strokeWidth = pxToDp(16, this.context);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Style.STROKE);
        backgroundPaint.setColor(0xa0ff0000);
        backgroundColor = resources.getColor(R.color.crop_shadow_color);
        indicatorDrawable = resources.getDrawable(R.drawable.camera_crop);
        indicatorSize = (int)resources.getDimension(R.dimen.crop_indicator_size);
        setWillNotDraw(false);
    }

    /**
     * Shows the toast telling that the freehand capture was cancelled,
     * replacing the one still on screen.
     */
    final void showCancelToast() {
        String message = getResources().getString(R.string.toast_freehand_capture_cancel_message);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Divides by the density factor densityDpi / 160. At 480 dpi the factor is 3, so 16 becomes
     * about 5.33 and 2 becomes about 0.67.
     */
    private static float pxToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Finds the distance along the path of the first point lying within the
     * tolerance of the given coordinates, or 0 if there is none.
     */
    private int findNearestIndex(Path path, float x, float y) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        float[] res = new float[] {
                0, 0
        };
        int pos = 0;
        // Samples the path one unit apart and stops at the first point in range, so the earliest
        // visit along the path wins. A miss returns 0, the same as a match at the very start.
        for (int i = 0; i < (length - 1); i++) {
            measure.getPosTan(i, res, null);
            // Tests a square box, not a circle: each axis must be within the tolerance.
            if (res[0] <= (x + tolerance) && res[0] >= (x - tolerance) && res[1] <= (y + tolerance)
                    && res[1] >= (y - tolerance)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public final void bindMagnifier(MagnifierView magnifier) {
        magnifier.borderPaint.set(dashPaint);
        magnifier.pathPaint.set(dashAltPaint);
        this.magnifier = magnifier;
    }

    /**
     * Clears the view once the capture is finished; otherwise shades the
     * screen and draws the stroke and the touch indicator.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (finished) {
            canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            return;
        }
        canvas.drawColor(backgroundColor);
        if (strokePath != null) {
            // The order matters here. The shade comes first, then the enclosed area is cleared,
            // and only then the dashes are drawn, so the dashes are not cleared along with it.
            canvas.drawPath(strokePath, srcInPaint);
            canvas.drawPath(strokePath, dashPaint);
            canvas.drawPath(strokePath, dashAltPaint);
            // downX/downY are set only on ACTION_DOWN, so the indicator marks where the stroke
            // began, not where the finger is now.
            int left = (int)downX - (indicatorSize / 2);
            int top = (int)downY - (indicatorSize / 2);
            indicatorDrawable.setBounds(left, top, left + indicatorSize, top + indicatorSize);
            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        try {
            int action = event.getAction();
            // Once a capture has been handed off, every later event is ignored but still reported
            // as consumed.
            if (!pendingUpdate) {
                synchronized (lock) {
                    float x = event.getX();
                    float y = event.getY();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            strokePath = new CustomPath();
                            int offsetY = 100;
                            strokePath.offset(0, offsetY);
                            strokePath.moveTo(x, y);
                            downX = x;
                            downY = y;
                            invalidate();
                            break;
                        case MotionEvent.ACTION_UP:
                            finished = true;
                            invalidate();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Each historical point, and then the event's own x/y, ends a quad at
                            // the midpoint to the previous point, with the previous point as
                            // control. For example, prev (0,0) and next (10,4) give a curve ending
                            // at (5,2).
                            for (int i = 0; i < event.getHistorySize(); i++) {
                                float hx = event.getHistoricalX(i);
                                float hy = event.getHistoricalY(i);
                                strokePath.quadTo(prevX, prevY, (prevX + hx) / 2, (prevY + hy) / 2);
                                prevX = hx;
                                prevY = hy;
                            }
                            strokePath.quadTo(prevX, prevY, (prevX + x) / 2, (prevY + y) / 2);
                            // find where the newly added part of the stroke
                            // crosses the stroke already drawn into the
                            // bitmap; the loop between both points becomes
                            // the selection
                            PathMeasure measure = new PathMeasure(strokePath, false);
                            float length = measure.getLength();
                            // leaving this block early keeps lastLength unchanged
                            search:
                            if (length != 0 && length != lastLength) {
                                // Only the part added since the last scan is sampled, one unit
                                // apart. With lastLength 40 and length 43.6, samples fall at 41 to
                                // 44; 44 lies beyond the end, and PathMeasure pins it to the end.
                                int len = (int)(length - lastLength);
                                for (int i = 0; i <= len; i++) {
                                    float[] point = new float[] {
                                            0, 0
                                    };
                                    measure.getPosTan(lastLength + i + 1, point, null);
                                    int pixelX = (int)point[0];
                                    int pixelY = (int)point[1];
                                    // first we define an initial point for our
                                    // segment, to do this we find the one
                                    // that's of a non background color
                                    if (pixelX < sourceBitmap.getWidth() && pixelX >= 0 && pixelY < sourceBitmap.getHeight() && pixelY >= 0) {
                                        if (sourceBitmap != null) {
                                            // The alpha byte is masked out, so only a painted
                                            // colour counts as a hit.
                                            int pixel = sourceBitmap.getPixel(pixelX, pixelY) & 0x00FFFFFF;
                                            if (pixel > 0 && segmentPath == null) {
                                                RectF rect = new RectF();
                                                // Finds the earlier visit of the stroke to the
                                                // crossing point. The loop runs from there to the
                                                // current sample.
                                                int index = findNearestIndex(strokePath, point[0], point[1]);
                                                segmentPath = new CustomPath();
                                                segmentPath.moveTo(point[0], point[1]);
                                                // segmentPath already starts at the crossing point,
                                                // so the segment is appended without a new moveTo.
                                                measure.getSegment(index, lastLength + i, segmentPath, false);
                                                segmentPath.computeBounds(rect, true);
                                                // if it meets the min size then
                                                // we'll proceed with the
                                                // capture
                                                int area = (int)rect.height() * (int)rect.width();
                                                if (area >= minArea) {
                                                    // we perform an unwrap then
                                                    // to guarantee the path is
                                                    // made of the single
                                                    // points belonging to it
                                                    CustomPath capturePath = new CustomPath();
                                                    PathMeasure innerMeasure = new PathMeasure(segmentPath, false);
                                                    // Must run before the loop below, which overwrites
                                                    // point.
                                                    capturePath.moveTo(point[0], point[1]);
                                                    for (int j = 0; j < innerMeasure.getLength(); j++) {
                                                        innerMeasure.getPosTan(j, point, null);
                                                        capturePath.lineTo(point[0], point[1]);
                                                    }
                                                    segmentPath = capturePath;
                                                    break search;
                                                } else {

                                                    // too small, so we reset
                                                    // it and keep searching
                                                    segmentPath = null;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only when no loop was accepted. The next move then
                                // starts scanning where this one ended.
                                lastLength = length;
                            }
                            // The stroke is drawn into the bitmap only after the scan. A move
                            // therefore never matches against its own new part, only against what
                            // earlier moves drew.
                            sourceCanvas.drawPath(strokePath, borderPaint);
                            invalidate();
                            if (magnifier != null) {
                                magnifier.updateSelection(event, strokePath);
                            }
                            break;
                    }
                    // Also set on ACTION_DOWN, so the first curve of the next move starts at the
                    // touch-down point.
                    prevX = x;
                    prevY = y;
                }
                // Ends the capture either on lift-off or as soon as a loop is found. Without a
                // loop, the whole stroke is closed back to its start.
                if (action == MotionEvent.ACTION_UP || segmentPath != null) {
                    finished = true;
                    if (segmentPath != null) {
                        strokePath = segmentPath;
                    } else {
                        strokePath.close();
                    }
                    strokePath.computeBounds(bounds, false);
                    boundsOrigin = new PointF(bounds.left, bounds.top);
                    // Top-left position that centres the bounds. For example, with a display width
                    // of 1080 and a bounds width of 400, x is 340.
                    float x = (display.getWidth() - bounds.width()) / 2;
                    float y = (display.getHeight() - bounds.height()) / 2;
                    centeredPosition = new PointF(x, y);
                    handler.sendMessage(handler.obtainMessage(1));
                    // Blocks all further touch handling for this capture.
                    pendingUpdate = true;
                }
            }
        } catch (Exception e) {
            Log.e("FreehandCapture", e.toString());
        }
        return true;
    }
}
