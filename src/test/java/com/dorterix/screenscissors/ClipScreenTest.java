/*
 * Robolectric tests that drive the clip screen through its crop types (0 freehand, 1 rectangle, 2
 * full screen) with synthetic touch strokes. They then check the preview intent and the bounds of
 * its serialized path, and also the toast, broadcasts, tutorial and button visibility. Before each
 * activity is built, setUp puts a blank screen bitmap on the application. The helpers start the
 * activity, dispatch down, move and up events, and idle the main looper so posted work finishes
 * before any assertion. getNextStartedActivity removes what it returns, so each preview intent is
 * read once.
 */
package com.dorterix.screenscissors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPathMeasure;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;

import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * Registering MeasureShadow here makes every PathMeasure created during these tests use the
 * approximation-based methods below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipScreenTest.MeasureShadow.class)
public class ClipScreenTest {

    /**
     * Robolectric's legacy PathMeasure finds no point along a path (getPosTan gives the fraction)
     * and has no getSegment: this one walks the path's line approximation.
     */
    @Implements(PathMeasure.class)
    public static class MeasureShadow extends ShadowPathMeasure {
        /**
         * Triples from Path.approximate: fraction of total length, then x, then y. The first
         * triple is the start point at fraction 0.
         */
        private float[] line;

        @Implementation
        protected void __constructor__(Path path, boolean forceClosed) {
            super.__constructor__(path, forceClosed);
            // A tolerance of 0.5 keeps each chord within half a pixel of the true curve.
            line = path.approximate(0.5f);
        }

        @Implementation
        protected boolean getPosTan(float distance, float[] pos, float[] tan) {
            // Distance becomes a fraction of the length, clamped to [0,1], so distances before the
            // start or past the end give the end points.
            float f = Math.max(0, Math.min(1, distance / getLength()));
            int i = 3;
            while (i < line.length - 3 && line[i] < f) i += 3;
            // Equal fractions (a zero-length piece) would divide by zero, so the later point is
            // used. Example: approximation [0,0,0, 1,10,0], length 10, distance 5 gives f 0.5, i
            // 3, t 0.5, pos (5,0).
            float t = line[i] == line[i - 3] ? 1 : (f - line[i - 3]) / (line[i] - line[i - 3]);
            pos[0] = line[i - 2] + t * (line[i + 1] - line[i - 2]);
            pos[1] = line[i - 1] + t * (line[i + 2] - line[i - 1]);
            // tan is never written, so callers may pass null, as getSegment does.
            return true;
        }

        @Implementation
        protected boolean getSegment(float start, float stop, Path dst, boolean moveTo) {
            float[] p = new float[2];
            // Adds a lineTo at each whole unit of distance from start up to stop, giving a
            // polyline with 1 px spacing. moveTo is ignored, and if start exceeds stop nothing is
            // added.
            for (float d = start; d <= stop; d++) {
                getPosTan(d, p, null);
                dst.lineTo(p[0], p[1]);
            }
            return true;
        }
    }

    private ShotApplication app;

    @Before
    public void setUp() {
        app = (ShotApplication) RuntimeEnvironment.getApplication();
        // Runs before every activity is built, so each clip screen starts from a blank 320 × 470
        // screen image.
        app.setScreenBitmap(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
    }

    private ClipActivity start(int type) {
        // The type extra selects the mode these tests use: 0 freehand, 1 rectangle, 2 full screen.
        Intent intent = new Intent(app, ClipActivity.class).putExtra("com.iclip.type", type);
        ClipActivity activity = Robolectric.buildActivity(ClipActivity.class, intent).setup().get();
        // Idling runs anything the activity posted during setup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View cropView(ClipActivity activity) {
        // Child 0 of the clip container is the crop view. freehandLoopGoesToPreview finds the
        // magnifier inside child 1.
        return ((ViewGroup) activity.findViewById(R.id.clip_view)).getChildAt(0);
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        if (action == MotionEvent.ACTION_MOVE) {
            // Each move carries one historical sample at its own point.
            // slowStrokeWithoutHistoricalPointsIsTraced instead sends moves with no history.
            event.addBatch(0, x, y, 1, 1, 0);
        }
        view.dispatchTouchEvent(event);
    }

    /** Draws a stroke through the points (the first is the touch down); lifts when asked. */
    private static void stroke(View view, boolean lift, float... xy) {
        // xy holds x, y pairs and needs at least one pair.
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        if (lift) {
            // The up event repeats the last point, so lifting adds no new position.
            touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        }
        // Idling after the stroke lets work posted on release, or on closing a loop, run before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The legacy canvas draws no pixels: marks where the stroke's bitmap would show it. */
    private static void markStroke(View capture, int x, int y) {
        // The view's private bitmap is read by reflection. The 7 × 7 square needs x and y at least
        // 3 px inside the bitmap, or setPixel throws.
        Bitmap drawn = ReflectionHelpers.getField(capture, "sourceBitmap");
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                drawn.setPixel(x + dx, y + dy, Color.BLUE);
            }
        }
    }

    private CustomPath previewedPath() {
        // Each call consumes one started intent, so a later call sees the next start or null.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        return (CustomPath) preview.getSerializableExtra("path");
    }

    private RectF previewedBounds() {
        RectF bounds = new RectF();
        previewedPath().computeBounds(bounds, false);
        return bounds;
    }

    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    private static float[] lShape() {
        // (60,150) right to (270,150), down to (270,330), left to (150,330), up to (150,60)
        float[] xy = new float[2 * 27];
        // 8 + 6 + 4 + 9 = 27 points. The last leg passes (150,150), which lies on the first leg,
        // so the stroke crosses itself there and encloses 150–270 × 150–330.
        int n = 0;
        for (int x = 60; x <= 270; x += 30, n += 2) { xy[n] = x; xy[n + 1] = 150; }
        for (int y = 180; y <= 330; y += 30, n += 2) { xy[n] = 270; xy[n + 1] = y; }
        for (int x = 240; x >= 150; x -= 30, n += 2) { xy[n] = x; xy[n + 1] = 330; }
        for (int y = 300; y >= 60; y -= 30, n += 2) { xy[n] = 150; xy[n + 1] = y; }
        return xy;
    }

    @Test
    public void freehandLoopGoesToPreview() {
        ClipActivity activity = start(0);
        View capture = cropView(activity);
        assertTrue(capture instanceof FreehandCapture);
        assertNotNull(activity.findViewById(R.id.tutorial));
        assertEquals(View.VISIBLE, activity.screenshotButton.getVisibility());
        ViewGroup clip = activity.findViewById(R.id.clip_view);
        // With the magnifier preference at its default, child 1 of the container holds the
        // magnifier.
        MagnifierView magnifier = (MagnifierView) ((ViewGroup) clip.getChildAt(1)).getChildAt(0);

        markStroke(capture, 150, 150);
        // The stroke is not lifted, so the preview has to come from the self-crossing alone.
        stroke(capture, false, lShape());

        assertNull(activity.findViewById(R.id.tutorial));
        assertEquals(View.GONE, activity.screenshotButton.getVisibility());
        assertEquals(View.GONE, activity.cancelButton.getVisibility());
        // Every point after the crossing has x 150, so the magnifier's last touch x is 150.
        assertEquals(150, (int) ReflectionHelpers.getField(magnifier, "touchX"));
        // The loop closed where the stroke crossed itself: the tail from x 60 to 150 is left out.
        RectF bounds = previewedBounds();
        // Left and top match the crossing within 3 px. Right and bottom only need to show that the
        // far corner (270,330) was kept.
        assertEquals(150, bounds.left, 3);
        assertEquals(150, bounds.top, 3);
        assertTrue(bounds.right > 240 && bounds.bottom > 300);
        assertTrue(activity.isFinishing());
        assertTrue(broadcast("com.iclip.clip.caputre.complete"));
    }

    @Test
    public void loopsUnderMinimumAreaAreSkippedAndLiftClosesTheStroke() {
        ClipActivity activity = start(0);
        View capture = cropView(activity);
        // a curl of about 10 x 15 px that crosses the stroke at (205,150), then on down
        markStroke(capture, 205, 150);
        // The stroke is lifted: with the small curl skipped, release has to close the whole stroke
        // back to (60,150).
        stroke(capture, true, 60, 150, 90, 150, 120, 150, 150, 150, 180, 150, 210, 150, 220, 150,
                220, 140, 210, 135, 205, 140, 205, 160, 205, 190, 205, 220, 205, 250, 205, 280);

        CustomPath path = previewedPath();
        RectF bounds = new RectF();
        path.computeBounds(bounds, false);
        // Left at 60 shows the tail before the curl was kept, unlike in the loop test above.
        assertEquals(60, bounds.left, 3);
        assertTrue(bounds.bottom > 240);
        // closed back to its start (the legacy path keeps its segments in a java.awt shape)
        PathIterator segments = ((Shape) ReflectionHelpers.callInstanceMethod(
                Shadow.extract(path), "getJavaShape")).getPathIterator(null);
        int last = -1;
        // Keeps only the type of the final segment; a closed path ends with SEG_CLOSE.
        for (; !segments.isDone(); segments.next()) last = segments.currentSegment(new float[6]);
        assertEquals(PathIterator.SEG_CLOSE, last);
    }

    @Test
    public void slowStrokeWithoutHistoricalPointsIsTraced() {
        View capture = cropView(start(0));
        // a slow finger: each move carries only its own point
        capture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 100, 0));
        for (float[] p : new float[][]{{200, 100}, {200, 250}, {60, 250}}) {
            capture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[0], p[1], 0));
        }
        touch(capture, MotionEvent.ACTION_UP, 60, 250);
        shadowOf(Looper.getMainLooper()).idle();
        RectF bounds = previewedBounds();
        // The points span 140 × 150, so both sides exceeding 100 show that the bare jumps were
        // traced.
        assertTrue(bounds.width() > 100 && bounds.height() > 100);
    }

    @Test
    public void tooSmallSelectionIsCancelledWithToast() {
        // Preferences are written before start: tips off removes the tutorial, and magnifier off
        // leaves only the crop view in the container.
        PrefsStore prefs = new PrefsStore(app);
        prefs.putString("Preference_do_not_show_tips", "ON");
        prefs.putString("Preference_magnifying_glass", "OFF");
        ClipActivity activity = start(0);
        ViewGroup clip = activity.findViewById(R.id.clip_view);
        assertNull(activity.findViewById(R.id.tutorial));
        assertEquals(1, clip.getChildCount());

        // A lifted 10 × 10 stroke is rejected as too small.
        stroke(clip.getChildAt(0), true, 200, 200, 210, 200, 210, 210);

        assertEquals(app.getString(R.string.toast_freehand_capture_cancel_message),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rectangleIsResizedDraggedAndPreviewedWithDone() {
        new PrefsStore(app).putString("Preference_grid_line", "ON");
        ClipActivity activity = start(1);
        View rect = cropView(activity);
        assertTrue(rect instanceof RectangularCropView);
        assertNotNull(activity.findViewById(R.id.tutorial));
        float w = rect.getWidth(), h = rect.getHeight();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        rect.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        assertEquals(app.getColor(R.color.crop_shadow_color), drawn.getDrawnRect(0).paint.getColor());
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every occurrence of the crop-handle drawable: four.
        assertEquals(4, drawn.getDescription().split("drawable/camera_crop", -1).length - 1);
        assertEquals(4, drawn.getLinePaintHistoryCount());
        // The default rectangle starts at w/4 and spans w/2 (see the final bounds), so the first
        // grid third falls at w/4 + (w/2)/3 = w/4 + w/6.
        assertEquals(w / 4 + w / 6, drawn.getDrawnLine(0).startX, 0.01);

        // The first stroke drags the top-left corner up-left by 20. The second starts at the
        // centre and moves the whole rectangle by +10.
        stroke(rect, true, w / 4, h / 4, w / 4 - 20, h / 4 - 20);
        stroke(rect, true, w / 2, h / 2, w / 2 + 10, h / 2 + 10);
        assertNull(activity.findViewById(R.id.tutorial));
        assertEquals(View.VISIBLE, activity.cancelButton.getVisibility());
        assertEquals(app.getString(R.string.button_done), activity.screenshotButton.getText());
        // Resizing and moving alone start no preview; only Done does.
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.screenshotButton.performClick();
        // Trace: left goes w/4 → w/4 − 20 after the corner drag → w/4 − 10 after the move, while
        // right goes 3w/4 → 3w/4 + 10.
        assertEquals(new RectF(w / 4 - 10, h / 4 - 10, w * 3 / 4 + 10, h * 3 / 4 + 10), previewedBounds());

        new PrefsStore(app).putString("Preference_grid_line", "OFF");
        canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // A new view is drawn after the preference change; with grid off, no lines appear.
        new RectangularCropView(activity).draw(canvas);
        assertEquals(0, ((ShadowLegacyCanvas) shadowOf(canvas)).getLinePaintHistoryCount());
    }

    @Test
    public void fullScreenTypeAndScreenshotButtonPreviewWholeScreen() {
        ClipActivity full = start(2);
        // Type 2 starts the preview during setup with no path and finishes the clip screen.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertNull(preview.getSerializableExtra("path"));
        assertTrue(full.isFinishing());

        ClipActivity activity = start(0);
        // On a freehand screen, the screenshot button gives the same path-less preview.
        activity.screenshotButton.performClick();
        preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertNull(preview.getSerializableExtra("path"));
    }

    @Test
    public void cancelAndBackLeaveWithoutPreview() {
        ClipActivity activity = start(0);
        activity.cancelButton.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(broadcast("com.iclip.clip.caputre.complete"));
        assertEquals(ScreenCaptureService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity = start(1);
        // Back on the rectangle screen takes another route: it broadcasts the floating-icon action
        // and opens no preview.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(broadcast("com.iclip.show.floating.icon"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
