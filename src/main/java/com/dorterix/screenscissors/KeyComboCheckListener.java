/*
 * Handles a toggle whose on state is passed to the activity's setFloatingIconEnabled, while its
 * off state writes "OFF" to the floating-icon preference directly.
 */
package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class KeyComboCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    KeyComboCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Nothing is written to preferences here when turning on; that is left to
            // setFloatingIconEnabled.
            this.activity.setFloatingIconEnabled(activity);
        } else {
            activity.prefs.putString("Preference_floating_icon", "OFF");
        }
    }
}
