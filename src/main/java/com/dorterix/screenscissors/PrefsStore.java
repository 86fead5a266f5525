/*
 * Thin wrapper over one private SharedPreferences file. If opening the file fails, prefs stays
 * null and every method turns into a no-op: reads return their default or 0, and writes and
 * listener changes are ignored.
 */
package com.dorterix.screenscissors;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    SharedPreferences prefs;

    public PrefsStore(Context context) {
        super();
        try {
            // Exceptions are swallowed here, so callers cannot tell whether storage is available.
            this.prefs = context.getSharedPreferences("perfes", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
    }

    public final String getString(String key, String defaultValue) {
        String value = defaultValue;
        if (this.prefs != null) {
            value = this.prefs.getString(key, defaultValue);
        }
        return value;
    }

    public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (this.prefs != null) {
            this.prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    /**
     * A missing key and an unavailable store both give 0, so a stored 0 cannot be told apart from
     * no value.
     */
    public final int getInt(String key) {
        int value = 0;
        if (this.prefs != null) {
            value = this.prefs.getInt(key, 0);
        }
        return value;
    }

    public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (this.prefs != null) {
            this.prefs.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    public final void putInt(String key, int value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt(key, value);
            // commit() writes to disk synchronously before it returns, so the value is saved on
            // return and the call blocks the calling thread.
            editor.commit();
        }
    }

    public final void putString(String key, String value) {
        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }
}
