/*
 * Exercises the main settings screen under Robolectric: saving and restoring the switches and
 * spinners, the start button's chain of overlay, storage and screen-capture requests, the
 * storage-denied snackbar, the floating-icon and key-combination switches, the rate dialog, the
 * gallery menu entry, closing on the home key, the ad banner and the toggle button's initial
 * state. setUp grants overlay and storage before each test and clears the rate dialog's static
 * reference, so a test that needs a denial revokes it itself before building the activity. Whether
 * the capture service runs is faked through the activity manager's service list, and idle()
 * advances the main looper by 100 ms.
 */
package com.dorterix.screenscissors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(STORAGE);
        // RateDialog keeps a static dialog reference that would otherwise carry over from one test
        // to the next.
        RateDialog.dialogRef = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    SharedPreferences prefs() {
        // The file name must match the one the app writes to, spelled exactly as it stands.
        return app.getSharedPreferences("perfes", 0);
    }

    /**
     * Fakes the capture service's state in the activity manager: a list holding
     * ScreenCaptureService reads as running, an empty list as stopped.
     */
    void setServiceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ScreenCaptureService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    /**
     * Clicks an AlertDialog button, then advances the looper so the handling and dismissal posted
     * by the click take effect.
     */
    static void click(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        idle();
    }

    @Test
    public void settingsAreSavedAndComeBackAndCaptureTypeEnablesItsSwitches() {
        MainActivity a = start();
        Switch grid = a.findViewById(R.id.grid_line), magnifier = a.findViewById(R.id.magnifying_glass);
        // With the default capture type the magnifier switch is usable and the grid-line switch is
        // not.
        assertTrue(magnifier.isEnabled());
        assertFalse(grid.isEnabled());
        // One click on each switch flips it from its default; the later checks find all of them ON
        // except the magnifier, which therefore started ON.
        for (int id : new int[]{R.id.notification_switch, R.id.floating_icon_switch, R.id.shaking_switch,
                R.id.magnifying_glass, R.id.grid_line, R.id.do_not_show_tips}) {
            a.findViewById(id).performClick();
        }
        // When checked, the grid switch shows its ON label.
        assertEquals(a.getString(R.string.grid_line_on_preferences), grid.getText());
        ((Spinner) a.findViewById(R.id.clip_type_spinner)).setSelection(1);
        idle();
        assertTrue(grid.isEnabled());
        assertFalse(magnifier.isEnabled());
        ((Spinner) a.findViewById(R.id.image_format_spinner)).setSelection(1);
        ((Spinner) a.findViewById(R.id.clip_type_spinner)).setSelection(2);
        idle();
        assertFalse(grid.isEnabled() || magnifier.isEnabled());
        // Switches are stored as the strings ON or OFF under a Preference_ key; spinners store
        // their selected position as an int.
        for (String key : new String[]{"notification", "floating_icon", "shake", "grid_line", "do_not_show_tips"}) {
            assertEquals(key, "ON", prefs().getString("Preference_" + key, null));
        }
        assertEquals("OFF", prefs().getString("Preference_magnifying_glass", null));
        assertEquals(2, prefs().getInt("Preference_capture_type", -1));
        assertEquals(1, prefs().getInt("Preference_image_format", -1));
        // The summary line shows the screenshot directory.
        assertEquals(PermissionHelper.getScreenshotPath(), ((TextView) a.findViewById(R.id.summary)).getText().toString());

        // A second activity must restore every switch, both spinner positions and the enabled
        // state that follows from the capture type.
        MainActivity b = start();
        for (int id : new int[]{R.id.notification_switch, R.id.floating_icon_switch, R.id.shaking_switch, R.id.grid_line,
                R.id.do_not_show_tips}) {
            assertTrue(((Switch) b.findViewById(id)).isChecked());
        }
        assertFalse(((Switch) b.findViewById(R.id.magnifying_glass)).isChecked());
        assertEquals(2, ((Spinner) b.findViewById(R.id.clip_type_spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) b.findViewById(R.id.image_format_spinner)).getSelectedItemPosition());
        assertFalse(b.findViewById(R.id.grid_line).isEnabled() || b.findViewById(R.id.magnifying_glass).isEnabled());
    }

    @Test
    public void mainButtonAsksOverlayThenStorageThenCaptureThenStartsAndStopsTheService() {
        // Starting with neither overlay nor storage granted walks through the button's checks in
        // order.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app).denyPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        ShadowActivity shadow = shadowOf(a);
        Button button = a.findViewById(R.id.enable_toggle_button);
        // Without overlay permission the click shows a dialog and requests no permission.
        button.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadow.getLastRequestedPermission());

        ShadowSettings.setCanDrawOverlays(true);
        // With overlay allowed, storage is requested with code 44 and an activity is started for
        // result with the same code; nothing else is queued.
        button.performClick();
        assertEquals(44, shadow.getLastRequestedPermission().requestCode);
        assertEquals(44, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(STORAGE);
        // With storage granted, the click asks for screen capture under the activity's
        // requestCode, and no service starts until the result comes back.
        button.performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(a.requestCode, request.requestCode);
        assertNull(shadowOf(app).getNextStartedService());
        // An OK result starts ScreenCaptureService and switches the label to stop.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals(ScreenCaptureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(a.getString(R.string.button_stop), button.getText());

        // While the service reports running, a click stops it and restores the start label.
        setServiceRunning(true);
        button.performClick();
        assertEquals(ScreenCaptureService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(a.getString(R.string.button_start), button.getText());

        setServiceRunning(false);
        // A second start makes no new capture request: the service is started directly.
        button.performClick();
        assertNull(shadow.getNextStartedActivityForResult());
        assertNotNull(shadowOf(app).getNextStartedService());

        setServiceRunning(true);
        // On resume the label is set again from whether the service reports running.
        controller.pause().resume();
        assertEquals(a.getString(R.string.button_stop), button.getText());
        setServiceRunning(false);
        controller.pause().resume();
        assertEquals(a.getString(R.string.button_start), button.getText());
    }

    @Test
    public void deniedStorageShowsSnackbarThatOpensTheAppSettings() {
        MainActivity a = start();
        // With request code 44, result 0 (PERMISSION_GRANTED) shows no snackbar, while -1
        // (PERMISSION_DENIED) shows it.
        a.onRequestPermissionsResult(44, new String[]{STORAGE}, new int[]{0});
        idle();
        assertNull(a.findViewById(R.id.snackbar_text));
        a.onRequestPermissionsResult(44, new String[]{STORAGE}, new int[]{-1});
        idle();
        assertEquals(a.getString(R.string.snackbar_permission_denied), ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString());
        // The snackbar action opens the app details settings for this package.
        a.findViewById(R.id.snackbar_action).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void floatingIconSwitchNeedsOverlayPermissionAndTellsARunningService() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity a = start();
        Switch icon = a.findViewById(R.id.floating_icon_switch);
        // Without overlay permission the switch stays off, OFF is stored, and the dialog's
        // positive button opens the overlay permission settings for this package.
        icon.performClick();
        assertFalse(icon.isChecked());
        assertEquals("OFF", prefs().getString("Preference_floating_icon", null));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        // With permission and a running service, turning it on stores ON and sends a broadcast
        // with the action string checked below.
        setServiceRunning(true);
        icon.performClick();
        assertTrue(icon.isChecked());
        assertEquals("ON", prefs().getString("Preference_floating_icon", null));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.iclip.create.floating.windows".equals(i.getAction())));
    }

    @Test
    public void keyCombinationSwitchExplainsItselfWhileEnabledUntilDontShowAgain() {
        MainActivity a = start();
        Switch keys = a.findViewById(R.id.key_combination);
        // With Preference_enable not yet ON, the first click turns the switch on without a dialog
        // and the second turns it off again.
        keys.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("ON", prefs().getString("Preference_key_combination", null));
        keys.performClick();
        prefs().edit().putString("Preference_enable", "ON").commit();
        // Once Preference_enable is ON, turning the switch on shows the explanation dialog.
        keys.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the text ticks the checkbox; done closes the dialog, after which switching off
        // and on again creates no new dialog.
        dialog.findViewById(R.id.dont_show_again_text).performClick();
        assertTrue(((CheckBox) dialog.findViewById(R.id.check)).isChecked());
        dialog.findViewById(R.id.done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        keys.performClick();
        keys.performClick();
        // No new dialog was made, so the latest dialog is still the one closed earlier.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogShowsFromTheTenthLaunchAndFromTheMenu() {
        // From 8 stored launches, the first start makes 9 and shows nothing; the second makes 10
        // and shows the rate dialog.
        app.getSharedPreferences("RateDialog", 0).edit().putInt("rta_launch_times", 8).commit();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity a = start();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens a market details URI for this package.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());

        // The menu entry makes a new dialog regardless of the launch count.
        shadowOf(a).clickMenuItem(R.id.action_rate_us);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void menuOpensTheGallery() {
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.action_gallery);
        assertEquals(ScreenshotGallery.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeKeyClosesTheOpenScreens() {
        MainActivity a = start();
        // The recentapps reason leaves the activity open; the homekey reason finishes it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle();
        assertFalse(a.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerLoadsAndReloadsOnlyWhileConnected() {
        // On the default connected network the fragment adds an AdView and has adRunnable posted
        // on its handler.
        AdFragment ad = (AdFragment) start().getFragmentManager().findFragmentById(R.id.ad_container);
        assertTrue(((LinearLayout) ad.getView().findViewById(R.id.ad_fragment)).getChildAt(0) instanceof AdView);
        assertTrue(ad.handler.hasCallbacks(ad.adRunnable));

        // Marking both mobile and wifi disconnected before a new start leaves the fragment without
        // a view and with nothing posted.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        ad = (AdFragment) start().getFragmentManager().findFragmentById(R.id.ad_container);
        assertEquals(0, ((LinearLayout) ad.getView().findViewById(R.id.ad_fragment)).getChildCount());
        assertFalse(ad.handler.hasCallbacks(ad.adRunnable));
    }

    @Test
    public void toggleTouchedBeforeItsBackgroundsAreSetCountsAsClosed() {
        // A toggle made in code has no backgrounds yet; a touch is still consumed and leaves the
        // private state field, read by reflection, at CLOSE.
        CustomToggleButton toggle = new CustomToggleButton(app);
        assertTrue(toggle.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 10, 0)));
        assertEquals(CustomToggleButton.ToggleState.CLOSE, ReflectionHelpers.getField(toggle, "state"));
    }
}
