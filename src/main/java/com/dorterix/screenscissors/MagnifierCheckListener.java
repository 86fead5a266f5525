/*
 * Stores each checked-state change of its button as "ON" or "OFF" under the magnifying-glass
 * preference, with no other effect.
 */
package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class MagnifierCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    MagnifierCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.prefs.putString("Preference_magnifying_glass", isChecked ? "ON" : "OFF");
    }
}
