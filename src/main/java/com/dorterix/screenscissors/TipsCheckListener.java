/*
 * A checked box stores "ON" for the do-not-show-tips preference and an unchecked one stores "OFF",
 * with no other effect.
 */
package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class TipsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    TipsCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.prefs.putString("Preference_do_not_show_tips", isChecked ? "ON" : "OFF");
    }
}
