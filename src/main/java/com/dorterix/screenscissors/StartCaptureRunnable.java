/*
 * Finishes a capture. It takes the screen bitmap from the service, stops the virtual display,
 * prepares a new image reader, stores the bitmap in the application and opens ClipActivity with
 * the saved capture type.
 */
package com.dorterix.screenscissors;

import android.content.Intent;
import android.widget.Toast;

final class StartCaptureRunnable implements Runnable {
    final ScreenCaptureService service;

    StartCaptureRunnable(ScreenCaptureService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            service.lastBitmap = ScreenCaptureService.acquireScreenBitmap(service);
            ScreenCaptureService.stopVirtualDisplay(service);
            service.initImageReader();
            ShotApplication app = (ShotApplication) service.getApplication();
            app.setScreenBitmap(service.lastBitmap);
            Intent intent = new Intent(service, ClipActivity.class);
            int captureType = service.preferences.getInt("Preference_capture_type");
            intent.putExtra("com.iclip.type", captureType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            service.startActivity(intent);
        } catch (NullPointerException e) {
            Toast.makeText(service, R.string.auth_unknown_error_title, Toast.LENGTH_LONG).show();
            service.stopSelf();
        }

    }

}
