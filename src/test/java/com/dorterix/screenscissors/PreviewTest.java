/*
 * Tests the preview shown after a capture: cropping the stored screenshot bitmap to a CustomPath,
 * showing it outlined, and saving it as PNG or JPEG through a name dialog that can be turned off.
 * setUp puts a 320x470 bitmap into ShotApplication as the screen; preview() passes the path
 * through a parcelled intent and starts PreviewActivity. Saved files are read from the last
 * media-scan broadcast, and a save is also expected to open the gallery.
 */
package com.dorterix.screenscissors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewTest.OffsetShadow.class)
public class PreviewTest {

    /** Robolectric's legacy Path.offset scales the path to a line; this one moves it. */
    @Implements(Path.class)
    public static class OffsetShadow extends ShadowLegacyPath {
        /**
         * Applies the translation to the shadow's backing Path2D, read by reflection from the
         * parent's mPath field.
         */
        @Implementation
        protected void offset(float dx, float dy) {
            ((Path2D) ReflectionHelpers.getField(this, "mPath"))
                    .transform(AffineTransform.getTranslateInstance(dx, dy));
        }
    }

    private ShotApplication app;
    private Bitmap screen;

    @Before
    public void setUp() {
        app = (ShotApplication) RuntimeEnvironment.getApplication();
        screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // The tests crop from or show this bitmap, and assertSame later checks that the
        // whole-screen preview uses this exact object.
        app.setScreenBitmap(screen);
        new File(PermissionHelper.getScreenshotPath()).getParentFile().mkdirs();
    }

    /** Opens the preview as ClipActivity does, the path going through a parcel like any intent. */
    private PreviewActivity preview(CustomPath path) {
        // Writing and reading the intent back hands the activity an unparcelled copy of the path,
        // so CustomPath's Parcelable code runs.
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("path", path);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds a closed rectangle from left, top to right, bottom; one side is a quad whose control
     * point equals its end, so it draws a straight edge.
     */
    private static CustomPath rect(float left, float top, float right, float bottom) {
        CustomPath path = new CustomPath();
        path.moveTo(left, top);
        path.lineTo(right, top);
        path.quadTo(right, bottom, right, bottom);
        path.lineTo(left, bottom);
        path.close();
        return path;
    }

    /**
     * Reads the bitmap behind the cropped image view, which must hold a BitmapDrawable.
     */
    private static Bitmap shown(PreviewActivity activity) {
        return ((BitmapDrawable) activity.croppedView.getDrawable()).getBitmap();
    }

    /**
     * The format of default file names; tests take it before and after an action and accept
     * either, in case the second ticks over in between.
     */
    private static String stamp() {
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
    }

    /** Saves through the save button; returns the file the media scan was asked for. */
    private File save(PreviewActivity activity) {
        activity.findViewById(R.id.button_save).performClick();
        // A showing dialog means the name prompt stopped the save, so null is returned and nothing
        // was written.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return null;
        return scanned();
    }

    private File scanned() {
        // Takes the last broadcast, checks that it is a media scan and that the gallery was
        // launched, and turns the scan URI's path into a File.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(ScreenshotGallery.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return new File(scan.getData().getPath());
    }

    /**
     * Reads the first two bytes to tell the format: 0x89 'P' for PNG, 0xFF 0xD8 for JPEG.
     */
    private static byte[] head(File file) throws Exception {
        byte[] bytes = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(bytes));
        }
        return bytes;
    }

    @Test
    public void previewShowsOutlinedCutOutOrWholeScreenshot() {
        // A 100x50 rectangle at (40, 60) crops to exactly 100x50.
        PreviewActivity activity = preview(rect(40, 60, 140, 110));
        assertEquals(100, activity.cutoutBuilder.getCroppedBitmap().getWidth());
        assertEquals(50, activity.cutoutBuilder.getCroppedBitmap().getHeight());
        // outlined: 20 px of padding around the cut-out
        assertEquals(140, shown(activity).getWidth());
        assertEquals(90, shown(activity).getHeight());

        // A null path shows the screenshot bitmap itself, uncropped.
        assertSame(screen, shown(preview(null)));
    }

    @Test
    public void cutOutWiderThanScreenshotIsClampedToIt() {
        // The right edge at 400 passes the 320-wide screen, so the crop is clamped to 320 and the
        // outlined view is 320 + 2 * 20 = 360.
        PreviewActivity activity = preview(rect(0, 0, 400, 100));
        assertEquals(320, activity.cutoutBuilder.getCroppedBitmap().getWidth());
        assertEquals(360, shown(activity).getWidth());
    }

    @Test
    public void cutOutOfNoSizeIsReportedAndLeaves() {
        // A path with no area shows the unknown-error toast and finishes the activity.
        PreviewActivity activity = preview(rect(50, 50, 50, 50));
        assertEquals(app.getString(R.string.auth_unknown_error_title), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveDialogShowsUntilTickedThenSavesAtOnce() throws Exception {
        PreviewActivity activity = preview(null);
        // before and after bracket the default name prefilled in the dialog.
        String before = stamp();
        assertNull(save(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.file_name);
        String after = stamp();
        assertTrue(name.getText().toString().equals(before) || name.getText().toString().equals(after));
        name.setText("my shot");
        // Ticking don't-show-again here makes the next save skip the dialog.
        dialog.findViewById(R.id.dont_show_again_text).performClick();
        assertTrue(((CheckBox) dialog.findViewById(R.id.check)).isChecked());
        dialog.findViewById(R.id.done).performClick();
        // a name with a space gives the timestamp name; image format 0 is PNG
        File file = scanned();
        assertEquals(new File(PermissionHelper.getScreenshotPath()), file.getParentFile());
        assertTrue(file.getName().equals(before + ".png") || file.getName().equals(after + ".png"));
        assertArrayEquals(new byte[]{(byte) 0x89, 'P'}, head(file));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());

        // ticked: the next capture is saved at once, as JPEG when that format is chosen
        new PrefsStore(app).putInt("Preference_image_format", 1);
        activity = preview(rect(40, 60, 140, 110));
        before = stamp();
        file = save(activity);
        assertNotNull(file);
        after = stamp();
        assertTrue(file.getName().equals(before + ".jpg") || file.getName().equals(after + ".jpg"));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(file));

        // Saving again from the same preview shows a toast and starts no activity.
        activity.findViewById(R.id.button_save).performClick();
        assertEquals(app.getString(R.string.toast_freehand_capture_save_message),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dialogTakesTypedNameAndCancelsLeave() {
        PreviewActivity activity = preview(null);
        assertNull(save(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without saving: no URI is recorded and the preview stays open.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(activity.savedImageUri);
        assertFalse(activity.isFinishing());

        assertNull(save(activity));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText("holiday");
        // A plain name is used as typed, with .png added for format 0.
        dialog.findViewById(R.id.done).performClick();
        assertEquals(new File(PermissionHelper.getScreenshotPath(), "holiday.png"), scanned());
        // Leaving the checkbox unticked keeps Preference_dont_show_dialog at OFF.
        assertEquals("OFF", new PrefsStore(app).getString("Preference_dont_show_dialog", "OFF"));

        activity = preview(null);
        String before = stamp();
        // not ticked: the dialog shows again
        assertNull(save(activity));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText("");
        dialog.findViewById(R.id.done).performClick();
        String name = scanned().getName();
        assertTrue(name.equals(before + ".png") || name.equals(stamp() + ".png"));

        activity = preview(null);
        // The preview's own cancel button finishes it without opening the gallery.
        activity.findViewById(R.id.button_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
