/*
 * Stores each checked-state change of its button as "ON" or "OFF" under the notification
 * preference, with no other effect.
 */
package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    NotificationCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.prefs.putString("Preference_notification", isChecked ? "ON" : "OFF");
    }
}
