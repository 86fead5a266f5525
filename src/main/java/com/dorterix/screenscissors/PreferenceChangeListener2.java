/*
 * Refreshes the activity's switches whenever any shared preference changes; the changed key is
 * ignored, so every write triggers a full refresh.
 */
package com.dorterix.screenscissors;

import android.content.SharedPreferences;

final class PreferenceChangeListener2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MainActivity activity;

    PreferenceChangeListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        activity.refreshSwitches();
    }
}
