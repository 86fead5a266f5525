package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    NotificationCheckListener(MainActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Saved as the strings "ON" or "OFF" rather than a boolean.
        this.activity.prefs.putString("Preference_notification", paramBoolean ? "ON" : "OFF");
    }
}
