package com.dorterix.screenscissors.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

/**
 * Tells which vendor ROM the device runs, from its system properties and build fields.
 */
public final class RomChecker {
    static final String TAG = "RomChecker";

    public static boolean isMiui() {
        // Relies on getSystemProperty returning "" and never null.
        return !getSystemProperty("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean isEmui() {
        return !getSystemProperty("ro.build.version.emui").isEmpty();
    }

    public static boolean isFlyme() {
        // The match is case-insensitive anywhere in the display string.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isQihoo360() {
        // The match is case-sensitive: "QiKU" or "360" anywhere in the manufacturer.
        return Build.MANUFACTURER != null && (Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360"));
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("OPPO");
    }

    /**
     * Reads a system property through the hidden SystemProperties class; "" when it is not set.
     */
    static String getSystemProperty(String key) {
        try {
            // Reached by reflection because the class is hidden. Every failure is logged and reads
            // as unset.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            Log.e(TAG, "get system property " + key + " failed", e);
            return "";
        }
    }

    /**
     * The vendor ROMs keep the overlay permission as an app op; it is granted when the op is allowed.
     */
    static boolean hasOverlayOp(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT and MODE_IGNORED read as not granted.
        return manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
