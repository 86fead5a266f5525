package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class MagnifierCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    MagnifierCheckListener(MainActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Saved as the strings "ON" or "OFF" rather than a boolean.
        this.activity.prefs.putString("Preference_magnifying_glass", paramBoolean ? "ON" : "OFF");
    }
}
