package com.dorterix.screenscissors.rom;

import android.content.Context;
import android.content.Intent;

/**
 * ColorOS (OPPO): the overlay permission and the safe center's list of floating windows.
 */
public final class OppoUtils {

    public static boolean hasPermission(Context context) {
        return RomChecker.hasOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        // A fixed component: if it is not installed, startActivity throws.
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
