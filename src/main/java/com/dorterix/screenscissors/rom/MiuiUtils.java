package com.dorterix.screenscissors.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * MIUI (Xiaomi): the overlay permission, the MIUI version, and each version's page that grants it.
 */
public final class MiuiUtils {

    public static boolean hasPermission(Context context) {
        return RomChecker.hasOverlayOp(context);
    }

    /**
     * The number of the "ro.miui.ui.version.name" property ("V8" gives 8); -1 when it has none.
     */
    public static int getMiuiVersion() {
        try {
            // substring(1) drops the leading letter, so "V10" gives 10. An empty property makes
            // substring throw. A value such as "V12.5" fails to parse. Both give -1.
            return Integer.parseInt(RomChecker.getSystemProperty("ro.miui.ui.version.name").substring(1));
        } catch (Exception e) {
            return -1;
        }
    }

    /** MIUI 5 grants it on the app's details page. */
    public static void applyMiuiV5Permission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Lets a context that is not an activity start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void applyMiuiV6Permission(Context context) {
        // MIUI 6 and 7 share this editor.
        startPermissionEditor(context, "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
    }

    public static void applyMiuiV7Permission(Context context) {
        startPermissionEditor(context, "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
    }

    public static void applyMiuiV8Permission(Context context) {
        // MIUI 8 uses a different editor class in the same package.
        startPermissionEditor(context, "com.miui.permcenter.permissions.PermissionsEditorActivity");
    }

    /** MIUI 6 and up grant it in the security center's permission editor of this app. */
    private static void startPermissionEditor(Context context, String className) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", className);
        // The editor opens for the package given in this extra.
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
