/*
 * Checks the overlay app op, and opens the vendor system manager's activity where drawing over
 * other apps is granted.
 */
package com.dorterix.screenscissors.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * EMUI (Huawei): the overlay permission and the system manager's page that grants it.
 */
public final class EmuiUtils {

    public static boolean hasPermission(Context context) {
        return RomChecker.hasOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        // The new-task flag lets the activity start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        context.startActivity(intent);
    }
}
