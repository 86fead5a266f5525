/*
 * Keeps the grid-line preference and the grid-line switch's label in step with the checked state.
 */
package com.dorterix.screenscissors;

import android.widget.CompoundButton;

final class GridLineCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    GridLineCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.prefs.putString("Preference_grid_line", isChecked ? "ON" : "OFF");
        // The label is set on the activity's gridLineSwitch rather than on buttonView, so it
        // changes whichever button this listener is attached to.
        this.activity.gridLineSwitch.setText(isChecked ? R.string.grid_line_on_preferences : R.string.grid_line_off_preferences);
    }
}
