/*
 * Saves the checked state as the key-combination preference, and shows the key-combination dialog
 * first when the box turns on while the enable preference already reads "ON".
 */
package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class EnableCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    EnableCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A missing enable preference counts as "OFF", so no dialog appears before that preference
        // has been set.
        boolean enabled = activity.prefs.getString("Preference_enable", "OFF").equals("ON");
        if (isChecked && enabled) {
            activity.showKeyCombinationDialog();
        }
        // This write happens on every change, after the dialog call, whether or not the dialog was
        // shown.
        this.activity.prefs.putString("Preference_key_combination", isChecked ? "ON" : "OFF");
    }
}
