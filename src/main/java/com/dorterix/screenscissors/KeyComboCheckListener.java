package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class KeyComboCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    KeyComboCheckListener(MainActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Turning on delegates to the activity; turning off writes "OFF" directly to the floating
        // icon preference.
        if (paramBoolean) {
            this.activity.setFloatingIconEnabled(activity);
        } else {
            activity.prefs.putString("Preference_floating_icon", "OFF");
        }
    }
}
