package com.dorterix.screenscissors;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    ActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this overload only forwards to the other constructor.
     */
    ActivityClickListener(MainActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        // The snackbar's action opens the app's settings page, where the permission is granted.
        SettingsNavigator.openAppSettings(activity);
    }
}
