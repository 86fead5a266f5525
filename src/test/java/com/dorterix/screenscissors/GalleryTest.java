/*
 * Drives the screenshot gallery activity under Robolectric against real PNG files written into the
 * screenshot directory. It checks ordering by modification time, swiping, the empty and
 * permission-denied states, the share, edit, crop, set-as and print menu intents, deletion with
 * confirmation, and the details dialog. Helpers write images with chosen timestamps, start the
 * activity with or without the storage grant, flush the main looper, wait for the pager's
 * background image load and simulate a horizontal drag. Tests that need images write them before
 * start() so the files are there when the activity is built.
 */
package com.dorterix.screenscissors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorterix.screenscissors.GalleryWidget.GalleryViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Base last-modified time in epoch milliseconds; tests add offsets to it, such as 86400000 for
     * one day, to order the images and to build the expected date text.
     */
    static final long T = 1700000000000L;

    /**
     * Writes a 64x48 RGB PNG with the given name into the screenshot directory and sets its
     * modification time, which the gallery's ordering and date label are checked against; mkdirs
     * lets the first call work when the directory does not exist yet.
     */
    static File image(String name, long time) throws Exception {
        File dir = new File(PermissionHelper.getScreenshotPath());
        dir.mkdirs();
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        f.setLastModified(time);
        return f;
    }

    /**
     * Grants storage only when asked, because the permission-denied test needs it absent; then it
     * builds the activity through its full lifecycle and drains the main looper so posted work has
     * run before any assertion.
     */
    static ScreenshotGallery start(boolean granted) {
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenshotGallery g = Robolectric.buildActivity(ScreenshotGallery.class).setup().get();
        idle();
        return g;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the background load of the shown image. */
    static void load(GalleryViewPager pager) throws Exception {
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the looper each
        // round so a result posted back to the main thread is applied; on timeout it returns
        // quietly and the caller's next assertion fails.
        for (int i = 0; i < 250 && pager.currentView.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Feeds one synthetic gesture at mid-height: a down at x0, ten moves 20 ms apart stepping
     * linearly to x1, and an up at 220 ms. For drag(pager, 250, 50) each move steps by -20 px, a
     * 200 px leftward swipe.
     */
    static void drag(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y, 0));
        // Robolectric draws no frames, whose draws would carry the pager's scroll to its end.
        for (int i = 0; i < 3; i++) {
            // Three one-second rounds of advancing the looper clock and calling computeScroll let
            // the scroller reach its target and the page-change callbacks fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            v.computeScroll();
        }
    }

    @Test
    public void showsImagesNewestFirstSwipedWithTheirDates() throws Exception {
        // Two images a day apart; the later one must come first, at index 0.
        image("old.png", T);
        image("new.png", T + 86400000L);
        ScreenshotGallery g = start(true);
        GalleryViewPager pager = g.findViewById(R.id.viewer);
        TextView date = g.findViewById(R.id.gallery_datetime);
        // The label shows the newest image's time, formatted with the gallery's own dateFormat so
        // the expectation does not depend on the locale.
        assertEquals(g.dateFormat.format(new Date(T + 86400000L)), date.getText().toString());
        load(pager);
        // The product 64 * 48 = 3072 matches only when the drawable has the size of the written
        // file, which shows the real image was decoded.
        assertEquals(64 * 48, pager.currentView.getDrawable().getIntrinsicWidth() * pager.currentView.getDrawable().getIntrinsicHeight());

        // A leftward swipe moves to item 1, the older image; both the pager and the activity's
        // currentPosition must follow it, and the date label is refreshed.
        drag(pager, 250, 50);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, g.currentPosition);
        assertEquals(g.dateFormat.format(new Date(T)), date.getText().toString());
    }

    @Test
    public void showsEmptyTextWithoutImages() {
        ScreenshotGallery g = start(true);
        // With permission but no files, the empty text is visible, the denied panel is gone and
        // the pager is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, g.findViewById(R.id.empty_grid_view).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.file_permission_denied).getVisibility());
        assertEquals(View.INVISIBLE, g.findViewById(R.id.viewer).getVisibility());
    }

    @Test
    public void withoutPermissionButtonAndSnackbarOpenSettings() {
        ScreenshotGallery g = start(false);
        assertEquals(View.VISIBLE, g.findViewById(R.id.file_permission_denied).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.empty_grid_view).getVisibility());
        // Expected target is the app details settings page for this package; filterEquals compares
        // action, data, type, class and categories but ignores extras.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.dorterix.screenscissors"));

        g.findViewById(R.id.go_to_settings).performClick();
        assertTrue(settings.filterEquals(shadowOf(g).getNextStartedActivity()));

        // Starting without permission also shows a snackbar whose action leads to the same
        // settings page.
        TextView text = g.findViewById(R.id.snackbar_text);
        assertEquals(g.getString(R.string.snackbar_permission_denied), text.getText().toString());
        g.findViewById(R.id.snackbar_action).performClick();
        assertTrue(settings.filterEquals(shadowOf(g).getNextStartedActivity()));
    }

    @Test
    public void sharesEditsCropsSetsAsAndPrintsTheShownImage() throws Exception {
        image("a.png", T);
        ScreenshotGallery g = start(true);
        // Parallel arrays: the menu item, the chooser title and the wrapped intent action at the
        // same index belong together, so a new action must be added to all three.
        int[] ids = {R.id.action_share, R.id.action_edit, R.id.action_crop, R.id.action_set_as};
        int[] titles = {R.string.action_bar_share, R.string.action_bar_edit, R.string.action_bar_crop, R.string.action_bar_set_as};
        String[] actions = {Intent.ACTION_SEND, Intent.ACTION_EDIT, "com.android.camera.action.CROP", Intent.ACTION_ATTACH_DATA};
        // The image is handed out through the app's content provider under a screenshots path, not
        // as a file URI.
        String uri = "content://com.dorterix.screenscissors.provider/screenshots/a.png";
        for (int i = 0; i < ids.length; i++) {
            shadowOf(g).clickMenuItem(ids[i]);
            Intent chooser = shadowOf(g).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(g.getString(titles[i]), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(actions[i], intent.getAction());
            // Share, at index 0, carries the image as EXTRA_STREAM; the other actions carry it as
            // the intent data.
            Uri image = i == 0 ? intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
            assertEquals(uri, image.toString());
        }
        shadowOf(g).clickMenuItem(R.id.action_print);
        // Robolectric has no print service, so the request ends in PrintManager.print.
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
        // the provider's uri has no path column: it is printed under its own name
        ImageIntents.printImage(g, Uri.parse(uri));
        // Printing the provider URI directly reaches PrintManager again, which makes a second log
        // entry.
        assertEquals(2, ShadowLog.getLogsForTag("PrintManager").size());
    }

    @Test
    public void deletesTheShownImageAfterConfirmation() throws Exception {
        image("old.png", T);
        // The newer file is shown first, so it is the one the first delete removes.
        File shown = image("new.png", T + 1000);
        ScreenshotGallery g = start(true);
        GalleryViewPager pager = g.findViewById(R.id.viewer);
        shadowOf(g).clickMenuItem(R.id.action_delete);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(g.getString(R.string.confirm_delete_screenshot), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, the file is gone from disk, the adapter and imagePaths shrink to the
        // remaining image, and that image's date now labels the view.
        assertFalse(shown.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(((String) g.imagePaths.get(0)).endsWith("/old.png"));
        assertEquals(g.dateFormat.format(new Date(T)), ((TextView) g.findViewById(R.id.gallery_datetime)).getText().toString());

        // the last one too: its page goes with it
        shadowOf(g).clickMenuItem(R.id.action_delete);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With no image left the pager holds no child views.
        assertEquals(0, pager.getChildCount());
    }

    /**
     * Opens the details dialog from the menu and reads each row of its list through the adapter's
     * getView, returning the texts in order.
     */
    static String[] details(ScreenshotGallery g) {
        shadowOf(g).clickMenuItem(R.id.action_details);
        idle();
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String[] lines = new String[list.getAdapter().getCount()];
        for (int i = 0; i < lines.length; i++)
            lines[i] = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
        return lines;
    }

    @Test
    public void detailsListTheShownImageAndCloseAsHidden() throws Exception {
        File f = image("a.png", T);
        ScreenshotGallery g = start(true);
        // Rows in order: title, time in the default date-time format, width, height, size
        // formatted as the system formats file sizes, and the absolute path on its own line.
        assertArrayEquals(new String[] {"Title: a.png", "Time: " + DateFormat.getDateTimeInstance().format(new Date(T)),
                "Width: 64", "Height: 48", "Size: " + Formatter.formatFileSize(g, f.length()),
                "Path: \n" + f.getAbsolutePath()}, details(g));
        // showingDetails is set while the dialog is open and is cleared after its positive button
        // dismisses it.
        assertTrue(g.showingDetails);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(g.showingDetails);
    }
}
