package com.dorterix.screenscissors;

import android.view.View;
import android.widget.AdapterView;

final class CaptureTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;

    CaptureTypeSelectListener(MainActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Stores the selected position index, so reordering the spinner entries changes what saved
        // values mean.
        this.activity.prefs.putInt("Preference_capture_type", paramInt);
        // Enables the switches that apply to the new capture type.
        this.activity.updateCaptureTypeViews();
    }

    @Override
    public final void onNothingSelected(AdapterView paramAdapterView) {
    }
}
