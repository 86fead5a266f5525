/*
 * Checks the overlay app op, and opens an overlay activity of the system settings package by
 * explicit class name. It starts in a new task, so a non-activity context can launch it.
 */
package com.dorterix.screenscissors.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 360 ROMs: the overlay permission and the settings page of floating windows.
 */
public final class Qihoo360Utils {

    public static boolean hasPermission(Context context) {
        return RomChecker.hasOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
