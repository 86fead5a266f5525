/*
 * Checks PermissionHelper's storage and overlay checks and its overlay prompt, whose positive
 * button opens a settings page chosen by the SDK level, the manufacturer and ROM system
 * properties. acceptPrompt() calls the prompt on a plain activity, accepts the dialog if one
 * appeared and returns the intent it started.
 */
package com.dorterix.screenscissors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Opens the overlay prompt and accepts it; returns the page it started, or null without a prompt. */
    Intent acceptPrompt() {
        // The latest alert dialog persists across calls, so an unchanged one after the call means
        // no prompt was shown.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        PermissionHelper.promptOverlayPermission(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == before) return null;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storagePermissionFollowsTheGrantOnTheRuntimeAndTheCompatBranch() {
        // Target 30 takes the runtime permission branch and 22 the compat branch; under both the
        // check must follow the grant.
        for (int target : new int[]{30, 22}) {
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .applicationInfo.targetSdkVersion = target;
            shadowOf(activity.getApplication()).denyPermissions(STORAGE);
            assertFalse(PermissionHelper.hasPermission(activity, STORAGE));
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
            assertTrue(PermissionHelper.hasPermission(activity, STORAGE));
        }
        // An empty results array counts as not granted.
        assertFalse(PermissionHelper.isGranted(new int[0]));
    }

    @Test
    public void emuiChecksItsAppOpAndOpensItsOwnPage() {
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionHelper.hasOverlayPermission(activity));
        // Setting the ROM property and an ignored app-op mode makes the check fail although
        // canDrawOverlays reports true.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_8.0");
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(PermissionHelper.hasOverlayPermission(activity));
        // The prompt then opens the ROM's own monitor activity.
        assertEquals("com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity",
                acceptPrompt().getComponent().getClassName());
    }

    @Test
    public void belowMarshmallowOnlyTheKnownRomsGetTheirPages() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared with later tests, so it is changed by reflection and
        // restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            ShadowBuild.setManufacturer("Google");
            // A manufacturer with no known page gets no prompt.
            assertNull(acceptPrompt());
            ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
            // The ROM version property selects a permissions editor, with this package passed as
            // extra_pkgname.
            Intent miui = acceptPrompt();
            assertEquals("com.miui.permcenter.permissions.PermissionsEditorActivity", miui.getComponent().getClassName());
            assertEquals(activity.getPackageName(), miui.getStringExtra("extra_pkgname"));
            ShadowSystemProperties.override("ro.miui.ui.version.name", "");
            ShadowBuild.setManufacturer("OPPO");
            // A matching manufacturer string selects a page in that vendor's package.
            assertEquals("com.coloros.safecenter", acceptPrompt().getComponent().getPackageName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
