/*
 * Robolectric tests for the screenshot gallery: which file names it lists and in what order, what
 * the details show for a vanished file, and how pinch and drag gestures on the pager change the
 * current TouchImageView's zoom and decide when a swipe turns the page. File creation, starting,
 * loading and dragging use helpers imported from GalleryTest. touch builds multi-pointer events,
 * and pinch plays a two-finger gesture through the pager.
 */
package com.dorterix.screenscissors;

import static com.dorterix.screenscissors.GalleryTest.*;
import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.dorterix.screenscissors.GalleryWidget.GalleryViewPager;
import com.dorterix.screenscissors.touchview.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {

    @Test
    public void listsOnlyPngAndJpgNamesNewestFirst() throws Exception {
        // The second argument sets the expected order: b (T+2000), then c (T+1000), then a (T).
        image("a.png", T);
        image("b.jpg", T + 2000);
        image("c.png", T + 1000);
        // These get the newest value, so any that passed the filter would head the list. A bare
        // ".png", upper case, ".jpeg" and trailing suffixes are all rejected.
        for (String name : new String[] {".png", "d.PNG", "e.jpeg", "f.png.bak", "g.txt"})
            image(name, T + 3000);
        ScreenshotGallery g = start(true);
        String[] names = new String[g.imagePaths.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = new File((String) g.imagePaths.get(i)).getName();
        assertArrayEquals(new String[] {"b.jpg", "c.png", "a.png"}, names);
    }

    @Test
    public void detailsShowUnreadableSizesAsUnknown() throws Exception {
        File f = image("a.png", T);
        ScreenshotGallery g = start(true);
        // The file is deleted after listing, so the entry stays but its size can no longer be
        // read.
        f.delete();
        String[] lines = details(g);
        assertEquals("Width: Unknown", lines[2]);
        assertEquals("Height: Unknown", lines[3]);
    }

    static MotionEvent touch(int action, int pointers, View v, float span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // All pointers share the centre x. Pointer 0 sits span/2 above centre and the others
            // span/2 below, so two pointers are exactly span apart.
            coords[i].x = v.getWidth() / 2f;
            coords[i].y = v.getHeight() / 2f + (i == 0 ? -span : span) / 2;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers, one above the other, move from one distance to another. */
    static void pinch(View v, float from, float to) {
        // Pointer index 1 in the action's index bits marks the second finger for POINTER_DOWN and
        // POINTER_UP.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, v, from));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 2, v, from));
        // Ten equal steps; from 300 to 180 the spans are 288, 276, …, 180.
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, v, from + (to - from) * i / 10));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 2, v, to));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, v, to));
    }

    static float[] matrix(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void imageZoomsBetweenFittedAndThreeTimesAndKeepsCoveringTheView() throws Exception {
        image("a.png", T);
        GalleryViewPager pager = start(true).findViewById(R.id.viewer);
        load(pager);
        TouchImageView image = pager.currentView;
        float[] fitted = matrix(image);
        // The fitted scale maps the 64 px wide image onto the view's width.
        assertEquals(image.getWidth(), 64 * fitted[Matrix.MSCALE_X], 0.01);

        // Pinching in from fitted leaves the matrix unchanged, since fitted is the lower limit.
        pinch(pager, 300, 180);
        assertArrayEquals(fitted, matrix(image), 0.01f);
        assertTrue(image.canPagerScroll());

        // Each pinch out scales by 300/180 ≈ 1.67. Four give about 7.7, which is clamped at 3.
        for (int i = 0; i < 4; i++)
            pinch(pager, 180, 300);
        assertEquals(3 * fitted[Matrix.MSCALE_X], matrix(image)[Matrix.MSCALE_X], 0.01);
        assertFalse(image.canPagerScroll());

        // Two drags the same way bring the image's left side to the view's left (translation 0)
        // and no further.
        drag(pager, 50, 250);
        drag(pager, 50, 250);
        assertEquals(0, matrix(image)[Matrix.MTRANS_X], 0.01);
        assertTrue(image.atLeftEdge);
        assertFalse(image.atRightEdge);
    }

    @Test
    public void pagerTakesTheSwipeOnlyWhenTheImageIsAtItsEdgeOrNotZoomed() throws Exception {
        image("a.png", T + 1000);
        image("b.png", T);
        GalleryViewPager pager = start(true).findViewById(R.id.viewer);
        load(pager);
        TouchImageView image = pager.currentView;
        for (int i = 0; i < 4; i++)
            pinch(pager, 180, 300);

        // While zoomed and short of its right edge, the image takes the drag and the pager stays
        // on page 0.
        drag(pager, 250, 50);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(image.atRightEdge);
        drag(pager, 250, 50);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(image.atRightEdge);

        // Once the image is at its right edge, the next drag turns to page 1 (b.png, the older
        // file).
        drag(pager, 250, 50);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(image.canPagerScroll());
    }
}
