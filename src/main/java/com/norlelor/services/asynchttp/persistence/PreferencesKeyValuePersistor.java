/*
 * Stores string and boolean values in one private SharedPreferences file, opened once in the
 * constructor and shared by every call. Writes go through apply(), so the in-memory values change
 * at once and the disk write happens asynchronously. has() is built on get() returning null for a
 * missing key.
 */
package com.norlelor.services.asynchttp.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesKeyValuePersistor implements KeyValuePersistor {
    private static final String PREFS_NAME = "chipchap.prefs";
    private final SharedPreferences settings;

    public PreferencesKeyValuePersistor(Context ctx) {
        settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, String value) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    @Override
    public String get(String key) {
        return settings.getString(key, null);
    }

    public boolean getBoolean(String key) {
        // A key that was never stored reads as true, not false.
        return settings.getBoolean(key, true);
    }

    @Override
    public boolean has(String key) {
        return get(key) != null;
    }

    @Override
    public void clear() {
        SharedPreferences.Editor edit = settings.edit();
        edit.clear();
        edit.apply();
    }
}
