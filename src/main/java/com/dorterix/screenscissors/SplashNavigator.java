/*
 * Runnable that leaves the splash screen by starting MainActivity and finishing SplashActivity.
 */
package com.dorterix.screenscissors;

import android.content.Intent;

final class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.startActivity(new Intent().setClass(this.activity, MainActivity.class));
        // Finishing removes the splash screen from the back stack, so pressing back from
        // MainActivity does not return to it.
        this.activity.finish();
    }
}
