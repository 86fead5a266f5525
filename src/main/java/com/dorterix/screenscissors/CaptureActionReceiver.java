/*
 * Routes the service's broadcast actions to ScreenCaptureService: it sets the floating icon's
 * visibility, starts a capture (after a short pause or at once), or builds the floating windows.
 * Each action is matched by its exact string, and a null intent, a null action or an unknown
 * action does nothing.
 */
package com.dorterix.screenscissors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class CaptureActionReceiver extends BroadcastReceiver {
    /**
     * The service that every action reads preferences from and calls into; set once in the
     * constructor.
     */
    final ScreenCaptureService service;

    CaptureActionReceiver(ScreenCaptureService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.iclip.show.floating.icon":
                    case "com.iclip.clip.caputre.complete":
                        // When the capture completes or the clip screen is left with back, the
                        // floating icon is shown again only if its preference is exactly "ON".
                        int visibility = View.GONE;
                        if (service.preferences
                                .getString("Preference_floating_icon", "OFF")
                                .equals("ON")) {
                            visibility = View.VISIBLE;
                        }
                        service.setFloatingVisibility(visibility);
                        break;
                    case "com.iclip.clip.caputre.start":
                        // The 400 ms wait runs on the receiving thread before the capture; if the
                        // sleep is interrupted, the stack trace is printed and no capture starts
                        // for this broadcast.
                        try {
                            Thread.sleep(400L);
                            ScreenCaptureService.startCapture(service);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "com.iclip.clip.caputre.fullscreen":
                        // A full-screen capture starts at once, with no delay.
                        ScreenCaptureService.startCapture(service);
                        break;
                    case "com.iclip.create.floating.windows":
                        service.createFloatingViews();
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
