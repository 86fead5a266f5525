package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class ShakeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ShakeCheckListener(MainActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Writes "ON" or "OFF" to the shake preference key.
        this.activity.prefs.putString("Preference_shake", paramBoolean ? "ON" : "OFF");
    }
}
