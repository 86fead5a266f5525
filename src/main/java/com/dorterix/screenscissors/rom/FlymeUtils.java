/*
 * Checks the overlay app op, and opens the vendor security app's screen. The packageName extra
 * carries this app's package, so the screen is for this app.
 */
package com.dorterix.screenscissors.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Flyme (Meizu): the overlay permission and the security app's page of this app.
 */
public final class FlymeUtils {

    public static boolean hasPermission(Context context) {
        return RomChecker.hasOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
