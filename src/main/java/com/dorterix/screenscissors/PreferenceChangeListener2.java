package com.dorterix.screenscissors;

import android.content.SharedPreferences;

final class PreferenceChangeListener2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MainActivity activity;

    PreferenceChangeListener2(MainActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences paramSharedPreferences, String paramString) {
        // Any preference key change reloads every preference, not only the key that changed.
        activity.refreshSwitches();
    }
}
