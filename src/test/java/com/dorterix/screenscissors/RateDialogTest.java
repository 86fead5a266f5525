/*
 * Checks RateDialog's launch counting under Robolectric: tenLaunches expects the dialog hidden for
 * nine launches, shown on the tenth, and returns the newest alert dialog. The test dismisses three
 * such dialogs (neutral, cancel, negative) and expects a fresh ten-launch count after each.
 */
package com.dorterix.screenscissors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Nine launches without the dialog, then the tenth shows it. */
    AlertDialog tenLaunches() {
        // Starting at 1 gives nine launches (i = 1..9), so the launch at the line after the loop
        // is the tenth.
        for (int i = 1; i < 10; i++) {
            RateDialog.recordLaunch(activity);
            assertFalse(RateDialog.shouldShow(activity));
        }
        RateDialog.recordLaunch(activity);
        assertTrue(RateDialog.shouldShow(activity));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void laterAndCancelCountAgainAndNoThanksStopsForGood() {
        // Static fields outlive each test instance, so this is reset first.
        RateDialog.dialogRef = null;
        tenLaunches().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs queued main-looper tasks so the click's handler finishes before the next round.
        shadowOf(Looper.getMainLooper()).idle();
        tenLaunches().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        tenLaunches().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Even with this static flag cleared, the test expects twenty launches never to show the
        // dialog again.
        RateDialog.optedOut = false;
        for (int i = 0; i < 20; i++) {
            RateDialog.recordLaunch(activity);
            assertFalse(RateDialog.shouldShow(activity));
        }
    }
}
