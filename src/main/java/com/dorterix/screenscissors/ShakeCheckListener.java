/*
 * Stores each checked-state change of its button as "ON" or "OFF" under the shake preference, with
 * no other effect.
 */
package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class ShakeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ShakeCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.prefs.putString("Preference_shake", isChecked ? "ON" : "OFF");
    }
}
