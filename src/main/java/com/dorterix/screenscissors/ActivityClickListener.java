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
    ActivityClickListener(MainActivity paramActivityClickListener1, byte paramByte) {
        this(paramActivityClickListener1);
    }

    @Override
    public final void onClick(View paramView) {
        // The snackbar's action opens the app's settings page, where the permission is granted.
        SettingsNavigator.openAppSettings(activity);
    }
}
