/*
 * Runs ScreenCaptureService under Robolectric with two shadows for screen capture. The
 * projection's virtual display posts one frame, and that frame's single image plane holds white
 * pixels in rows padded with black. Each test writes "ON" switches through PrefsStore before the
 * service is created. It then drives the service through broadcasts, touches on its floating
 * button, sensor events and a media-store observer. It reads the service's package-visible fields
 * to check windows, listeners, handler messages, started activities and toasts. A test content
 * provider returns one row naming a file the test writes, so the observer's choices are steered by
 * file name, content and age.
 */
package com.dorterix.screenscissors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Both shadows are active in every test of the class, so any virtual display the service creates
 * is fed the prepared frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CaptureServiceTest.ScreenProjection.class, CaptureServiceTest.ScreenFrame.class})
public class CaptureServiceTest {

    /** The screen's projection: the virtual display posts one frame onto the reader's surface. */
    @Implements(android.media.projection.MediaProjection.class)
    public static class ScreenProjection {
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // Locking and posting a canvas on the reader's surface queues one frame for the
            // ImageReader behind it.
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
            // Made through DisplayManager so the displays can be counted: two while a capture is
            // pending, one after release.
            return RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                    .createVirtualDisplay(name, width, height, dpi, surface, flags);
        }
    }

    /** That frame's pixels: white rows padded with 3 black pixels each. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class ScreenFrame extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * The Image this shadow belongs to; its width and height size the buffer.
         */
        @RealObject Image image;

        @Implementation
        protected Object nativeCreatePlanes(int count, int format, long usage) throws Exception {
            // Each row holds the width's pixels at 4 bytes each plus 3 padding pixels, so a
            // 1080-wide frame has a row stride of 4332 bytes.
            int rowStride = (image.getWidth() + 3) * 4;
            ByteBuffer buffer = ByteBuffer.allocate(rowStride * image.getHeight());
            for (int i = 0; i < buffer.capacity(); i++) {
                // Pixel bytes are 0xFF, which is opaque white in RGBA. Padding bytes are 0 in all
                // four channels.
                buffer.put(i, (byte) (i % rowStride < image.getWidth() * 4 ? 0xFF : 0));
            }
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object[] planes = (Object[]) java.lang.reflect.Array.newInstance(plane, 1);
            // The plane is an inner class, so the owning image comes first, then the row stride, a
            // pixel stride of 4 and the filled buffer.
            planes[0] = ReflectionHelpers.callConstructor(plane, ClassParameter.from(image.getClass(), image),
                    ClassParameter.from(int.class, rowStride), ClassParameter.from(int.class, 4),
                    ClassParameter.from(ByteBuffer.class, buffer));
            return planes;
        }
    }

    /** The media store, holding one image row. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so write can set it before the observer queries. Every query then returns that
         * one file.
         */
        static String data;

        @Override public boolean onCreate() { return true; }
        /**
         * The uri, projection and selection are ignored, so every query yields the same single
         * row.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_data"});
            // The display name is the file's base name; _data is its full path.
            cursor.addRow(new Object[]{new File(data).getName(), data});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    ShotApplication app;
    PrefsStore prefs;

    @Before
    public void setUp() {
        app = (ShotApplication) RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(app);
        // Storage is granted by default; one test denies it to check the refusal.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // An accelerometer must exist so the service can register its shake detector and the tests
        // can fetch a default sensor.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    // Writes "ON" for each given switch before create(), so the service sees them from the start.
    // The service is only created and gets no start command here.
    ServiceController<ScreenCaptureService> start(String... switchedOn) {
        for (String key : switchedOn) {
            prefs.putString(key, "ON");
        }
        return Robolectric.buildService(ScreenCaptureService.class).create();
    }

    static void touch(ScreenCaptureService s, int action, float x, float y) {
        // Events go straight to the floating button with a down time of 0, so the button's own
        // touch handling decides what they mean.
        s.floatingButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void waitOutLongPress() {
        // Moves the main looper past twice the tap timeout, for example 201 ms for a 100 ms
        // timeout, so the held press is past the long-press window.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() * 2 + 1, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    // Job 10
    @Test
    public void startSetsEverythingUpAndStopUndoesIt() {
        // Notification, shake and the floating icon are all switched on, so every start-up path
        // runs and destroy can be checked undoing each one.
        ServiceController<ScreenCaptureService> controller =
                start("Preference_notification", "Preference_shake", "Preference_floating_icon");
        ScreenCaptureService s = controller.get();
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals(R.drawable.floating_icon, n.getSmallIcon().getResId());
        // With notifications on, the notification's content intent sends the capture-start action
        // to the service instead of opening an activity.
        assertTrue(shadowOf(n.contentIntent).isServiceIntent());
        assertEquals("com.iclip.clip.caputre.start", shadowOf(n.contentIntent).getSavedIntent().getAction());
        Intent create = new Intent("com.iclip.create.floating.windows");
        assertEquals(1, shadowOf(app).getReceiversForIntent(create).size());
        assertTrue(shadowOf(sensors()).hasListener(s.shakeDetector));
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        assertEquals(1, shadowOf(s.getContentResolver()).getContentObservers(images).size());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The floating layout is added before the trash layout, and these are the only two
        // windows.
        assertEquals(Arrays.asList(s.floatingLayout, s.trashLayout), windows.getViews());
        assertEquals(View.VISIBLE, s.floatingLayout.getVisibility());
        assertEquals("ON", prefs.getString("Preference_enable", "OFF"));

        controller.destroy();
        assertTrue(shadowOf(s).isForegroundStopped());
        assertTrue(shadowOf(app).getReceiversForIntent(create).isEmpty());
        assertFalse(shadowOf(sensors()).hasListener(s.shakeDetector));
        assertTrue(shadowOf(s.getContentResolver()).getContentObservers(images).isEmpty());
        assertTrue(windows.getViews().isEmpty());
        assertEquals("OFF", prefs.getString("Preference_enable", "ON"));
        prefs.putString("Preference_shake", "OFF");
        prefs.putString("Preference_shake", "ON"); // the preference listener is gone too
        assertFalse(shadowOf(sensors()).hasListener(s.shakeDetector));
    }

    // Job 11: drag, the trash lights, drop on it; drag elsewhere and snap; tap
    @Test
    public void floatingIconDragsDropsOnTrashSnapsToEdgesAndCapturesOnTap() {
        ScreenCaptureService s = start("Preference_floating_icon").get();
        // A press near the top right, held past the long-press window, starts a drag.
        touch(s, MotionEvent.ACTION_DOWN, s.screenWidth - 10, 10);
        waitOutLongPress();
        int x = s.screenWidth - 40, y = 30;
        touch(s, MotionEvent.ACTION_MOVE, x, y);
        // While dragging, the button is centred horizontally on the finger with its bottom at the
        // finger's y.
        assertEquals(x - s.floatingButton.getMeasuredWidth() / 2, s.floatingParams.x);
        assertEquals(y - s.floatingButton.getMeasuredHeight(), s.floatingParams.y);
        // Within 200 ms the trash shows, with trashParams.y at trashHeight / 1.5 truncated; for
        // example, 60 for a height of 90.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, s.trashLayout.getVisibility());
        assertEquals((int) (s.trashHeight / 1.5), s.trashParams.y);
        int[] trash = new int[2];
        s.trashLayout.getLocationOnScreen(trash);
        touch(s, MotionEvent.ACTION_MOVE, trash[0] + 10, trash[1] + 10);
        assertTrue(((AnimationDrawable) s.trashIcon.getDrawable()).isRunning());
        // Dropping on the trash turns the icon switch OFF and hides the icon. It also puts the
        // icon back at x 0, just below the status bar.
        touch(s, MotionEvent.ACTION_UP, trash[0] + 10, trash[1] + 10);
        assertEquals("OFF", prefs.getString("Preference_floating_icon", "ON"));
        assertEquals(View.GONE, s.floatingLayout.getVisibility());
        assertEquals(0, s.floatingParams.x);
        assertEquals(s.getStatusBarHeight(), s.floatingParams.y);

        // Switching back on shows the icon again through the preference listener.
        prefs.putString("Preference_floating_icon", "ON");
        assertEquals(View.VISIBLE, s.floatingLayout.getVisibility());
        // Side 0 releases on the right part of the screen and side 1 on the left. Both release
        // three trash heights below the trash, so the trash does not catch the drop.
        for (int side = 0; side < 2; side++) {
            touch(s, MotionEvent.ACTION_DOWN, 10, 10);
            waitOutLongPress();
            x = side == 0 ? s.screenWidth - 60 : 60;
            touch(s, MotionEvent.ACTION_MOVE, x, trash[1] + 3 * s.trashHeight);
            touch(s, MotionEvent.ACTION_UP, x, trash[1] + 3 * s.trashHeight);
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            // After 300 ms of snapping, x is screenWidth on the right and -10 on the left, and the
            // trash is hidden again.
            assertEquals(side == 0 ? s.screenWidth : -10, s.floatingParams.x);
            assertEquals(View.GONE, s.trashLayout.getVisibility());
            assertEquals(View.VISIBLE, s.floatingLayout.getVisibility());
        }
        assertFalse(s.handler.hasMessages(s.msgCapture));

        touch(s, MotionEvent.ACTION_DOWN, 10, 10);
        touch(s, MotionEvent.ACTION_UP, 30, 30); // within the long-press window
        // A quick release counts as a tap: it queues a capture message and hides the icon.
        assertTrue(s.handler.hasMessages(s.msgCapture));
        assertEquals(View.GONE, s.floatingLayout.getVisibility());
    }

    // Touch slop: after the long-press window a release within 5 px (each axis) of the press is a tap
    @Test
    public void releaseWithinTouchSlopCapturesAndBeyondItSnaps() {
        ScreenCaptureService s = start("Preference_floating_icon").get();
        touch(s, MotionEvent.ACTION_DOWN, 10, 40);
        waitOutLongPress();
        // From (10, 40), a release at (16, 40) is 6 px off on x and snaps. A release at (15, 35)
        // is 5 px off on both axes and captures.
        touch(s, MotionEvent.ACTION_UP, 16, 40);
        assertFalse(s.handler.hasMessages(s.msgCapture));
        touch(s, MotionEvent.ACTION_DOWN, 10, 40);
        waitOutLongPress();
        touch(s, MotionEvent.ACTION_UP, 15, 35);
        assertTrue(s.handler.hasMessages(s.msgCapture));
    }

    // Trash hit area: half the trash's size around it, lighting only on entering it
    @Test
    public void trashLightsOnlyInsideItsHitArea() {
        ScreenCaptureService s = start("Preference_floating_icon").get();
        int[] at = new int[2];
        s.trashLayout.getLocationOnScreen(at);
        int w = s.trashWidth, h = s.trashHeight;
        // The hit area runs from half a trash size before the trash's top left to half a size past
        // its far edges. For w 100 at x 500, x from 450 to 649 lights the trash.
        int[][] inside = {{at[0] - w / 2, at[1] - h / 2}, {at[0] + w * 3 / 2 - 1, at[1] + h * 3 / 2 - 1}};
        // Each point is one pixel past one edge: the left, the bottom and the right.
        int[][] outside = {{at[0] - w / 2 - 1, at[1]}, {at[0], at[1] + h * 3 / 2}, {at[0] + w * 3 / 2, at[1]}};
        for (int[] p : outside) {
            ScreenCaptureService.updateTrashState(s, p[0], p[1]);
            assertFalse(s.trashActive);
            assertFalse(s.trashIcon.getDrawable() instanceof AnimationDrawable);
        }
        for (int[] p : inside) {
            ScreenCaptureService.updateTrashState(s, p[0], p[1]);
            assertTrue(s.trashActive);
            assertTrue(((AnimationDrawable) s.trashIcon.getDrawable()).isRunning());
            // Moving far away after each inside point resets the state, so each inside point is
            // tested as a fresh entry.
            ScreenCaptureService.updateTrashState(s, at[0] + 3 * w, at[1]);
        }
    }

    // Job 12: the fullscreen broadcast captures the frame and opens the clip screen; back shows the icon
    @Test
    public void captureReadsTheFrameReleasesTheDisplayAndOpensClipScreen() {
        // The application holds the projection intent and result code that the service captures
        // with. The intent carries a binder under the projection extra key.
        Bundle grant = new Bundle();
        grant.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        app.setProjectionIntent(new Intent().putExtras(grant));
        app.setResultCode(Activity.RESULT_OK);
        // Capture type 1 must reach the clip screen as its type extra.
        prefs.putInt("Preference_capture_type", 1);
        ScreenCaptureService s = start("Preference_floating_icon").get();

        app.sendBroadcast(new Intent("com.iclip.clip.caputre.fullscreen"));
        app.sendBroadcast(new Intent("com.iclip.clip.caputre.fullscreen")); // pending: ignored
        // Running the queued work hides the icon and prepares the capture, which adds a second
        // display.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, s.floatingLayout.getVisibility());
        DisplayManager displays = app.getSystemService(DisplayManager.class);
        assertEquals(2, displays.getDisplays().length);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Bitmap frame = app.getScreenBitmap();
        assertEquals(s.screenWidth, frame.getWidth());
        // Both ends of the last row must be white. They would be black if the 3 padding pixels per
        // row were read as image pixels.
        assertEquals(Color.WHITE, frame.getPixel(0, frame.getHeight() - 1));
        assertEquals(Color.WHITE, frame.getPixel(frame.getWidth() - 1, frame.getHeight() - 1));
        // After the read, the virtual display is released and its field cleared, which leaves only
        // the default display.
        assertNull(s.virtualDisplay);
        assertEquals(1, displays.getDisplays().length);
        Intent clip = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(1, clip.getIntExtra("com.iclip.type", -1));
        // Only one clip screen starts although two broadcasts were sent, and no error toast is
        // shown.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        app.sendBroadcast(new Intent("com.iclip.show.floating.icon"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, s.floatingLayout.getVisibility());
    }

    // Job 12: the notification's action and a shake take the same path; its conditions
    @Test
    public void notificationActionAndShakeCaptureOnlyWhenEnabledWithStorage() throws Exception {
        // With shake on, both the notification's start action and a shake queue a capture.
        ScreenCaptureService s = start("Preference_shake").get();
        s.onStartCommand(new Intent("com.iclip.clip.caputre.start"), 0, 1);
        assertTrue(s.handler.hasMessages(s.msgCapture));
        s.handler.removeCallbacksAndMessages(null);

        SensorEventBuilder event = SensorEventBuilder.newBuilder()
                .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        ShadowSensorManager sensorManager = shadowOf(sensors());
        // Two samples 100 ms apart, the second 300 higher on x, make a shake. The real sleep
        // spaces them past the 70 ms minimum.
        sensorManager.sendSensorEventToListeners(event.setValues(new float[]{0, 0, 0}).build());
        Thread.sleep(100);
        sensorManager.sendSensorEventToListeners(event.setValues(new float[]{300, 0, 0}).build());
        assertTrue(s.handler.hasMessages(s.msgCapture));
        s.handler.removeCallbacksAndMessages(null);

        // With the enable switch OFF, startCapture queues nothing. With storage denied, it also
        // queues nothing and shows the storage-permission toast.
        prefs.putString("Preference_enable", "OFF");
        ScreenCaptureService.startCapture(s);
        assertFalse(s.handler.hasMessages(s.msgCapture));
        prefs.putString("Preference_enable", "ON");
        shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ScreenCaptureService.startCapture(s);
        assertFalse(s.handler.hasMessages(s.msgCapture));
        assertEquals(app.getString(R.string.permission_external_storage), ShadowToast.getTextOfLatestToast());
    }

    // ShakeDetector: samples under 70 ms apart are skipped; a change under 6000 (per ms x 10000) is no shake
    @Test
    public void shakeNeedsSpacedSamplesAndEnoughChange() throws Exception {
        int[] shakes = new int[1];
        ShakeDetector detector = new ShakeDetector(app);
        detector.setListener(() -> shakes[0]++);
        SensorEventBuilder event = SensorEventBuilder.newBuilder()
                .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        // The second sample comes at once after the first and is skipped despite its size. After
        // 100 ms a y of 30 is no shake, and after another 100 ms a y of 230 counts once.
        detector.onSensorChanged(event.setValues(new float[]{0, 0, 0}).build());
        detector.onSensorChanged(event.setValues(new float[]{500, 500, 500}).build());
        Thread.sleep(100);
        detector.onSensorChanged(event.setValues(new float[]{0, 30, 0}).build());
        assertEquals(0, shakes[0]);
        Thread.sleep(100);
        detector.onSensorChanged(event.setValues(new float[]{0, 230, 0}).build());
        assertEquals(1, shakes[0]);
    }

    // Writes a 4 by 3 PNG into the cache dir, or an empty file when image is false, and makes that
    // file the provider's only row.
    File write(String name, boolean image) throws Exception {
        File file = new File(app.getCacheDir(), name);
        if (image) {
            ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", file);
        } else {
            new FileOutputStream(file).close();
        }
        MediaStoreProvider.data = file.getPath();
        return file;
    }

    ContentObserver observer(ScreenCaptureService s) {
        // Registers the test provider under the media authority, then returns the service's single
        // observer on the images URI.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return shadowOf(s.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .iterator().next();
    }

    // Job 13
    @Test
    public void newSystemScreenshotOpensClipScreenAndAnUnreadableOneShowsTheError() throws Exception {
        // Capture type 2 must reach the clip screen along with the decoded screenshot.
        prefs.putInt("Preference_capture_type", 2);
        ScreenCaptureService s = start("Preference_key_combination").get();
        ContentObserver observer = observer(s);
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");

        write("Screenshot_1.png", true);
        observer.onChange(false, row);
        // The decoded 4-pixel-wide image becomes the application's screen bitmap.
        assertEquals(4, app.getScreenBitmap().getWidth());
        Intent clip = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(2, clip.getIntExtra("com.iclip.type", -1));

        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device decodes
        // An empty file fails to decode, so no clip screen starts and the unknown-error toast
        // shows instead.
        write("Screenshot_2.png", false);
        observer.onChange(false, row);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.auth_unknown_error_title), ShadowToast.getTextOfLatestToast());
    }

    // The observer's checks: the switch, a "Screenshot" path, under 5 s old, not the one before
    @Test
    public void observerSkipsOldRepeatedOtherImagesAndWorksOnlyWithTheSwitch() throws Exception {
        // Started with no switches, so key combination is off and the first change is ignored.
        ScreenCaptureService s = start().get();
        ContentObserver observer = observer(s);
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        write("Screenshot_1.png", true);
        observer.onChange(false, row);
        assertNull(shadowOf(app).getNextStartedActivity());

        prefs.putString("Preference_key_combination", "ON");
        // Once switched on, the same file is taken once. A repeat of it, a name without
        // "Screenshot" and a file 6 s old are all skipped afterwards.
        observer.onChange(false, row);
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
        observer.onChange(false, row);
        write("Photo_1.png", true);
        observer.onChange(false, row);
        File old = write("Screenshot_old.png", true);
        old.setLastModified(System.currentTimeMillis() - 6000);
        observer.onChange(false, row);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Job 14
    @Test
    public void preferenceChangesReachTheRunningService() {
        // Preference changes after start reach the running service: the icon's visibility, the
        // shake listener and the notification's target.
        ScreenCaptureService s = start("Preference_floating_icon").get();
        prefs.putString("Preference_floating_icon", "OFF");
        assertEquals(View.GONE, s.floatingLayout.getVisibility());
        prefs.putString("Preference_floating_icon", "ON");
        assertEquals(View.VISIBLE, s.floatingLayout.getVisibility());

        prefs.putString("Preference_shake", "ON");
        assertTrue(shadowOf(sensors()).hasListener(s.shakeDetector));
        prefs.putString("Preference_shake", "OFF");
        assertFalse(shadowOf(sensors()).hasListener(s.shakeDetector));

        // With notifications off, the notification opens MainActivity. Switching them on replaces
        // it with one whose content intent goes to the service.
        Notification plain = shadowOf(s).getLastForegroundNotification();
        assertTrue(shadowOf(plain.contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(),
                shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
        prefs.putString("Preference_notification", "ON");
        Notification capture = shadowOf(s).getLastForegroundNotification();
        assertTrue(shadowOf(capture.contentIntent).isServiceIntent());
    }
}
