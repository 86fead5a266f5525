/*
 * Stores the spinner's selected capture type in preferences, then asks the activity to update its
 * views for that type; clearing the selection changes nothing.
 */
package com.dorterix.screenscissors;

import android.view.View;
import android.widget.AdapterView;

final class CaptureTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;

    CaptureTypeSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The zero-based spinner position is saved as is, so reordering the spinner's entries
        // would change what the stored values mean.
        this.activity.prefs.putInt("Preference_capture_type", position);
        // Enables the switches that apply to the new capture type.
        this.activity.updateCaptureTypeViews();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
