/*
 * Wraps one app-private SharedPreferences file for string and boolean values. Writes hold the
 * static LOCK shared by all instances and use apply, so the new value is visible at once while the
 * disk write happens in the background.
 */
package com.milanor.launchpad.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static final Object LOCK = new Object();

    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("launchpad.preferences.name", Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context, so the instance does not keep an activity alive.
     */
    public static PreferenceUtils create(Context context) {
        return new PreferenceUtils(context.getApplicationContext());
    }

    /**
     * Takes the value before the key, the reverse of the getters' order.
     */
    public void putString(String value, String key) {
        synchronized (LOCK) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            edit.apply();
        }
    }

    public void putBoolean(boolean value, String key) {
        synchronized (LOCK) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(key, value);
            edit.apply();
        }
    }

    /**
     * Reads synchronize on this instance, which is a different monitor from LOCK.
     */
    public synchronized String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public synchronized void remove(String key) {
        synchronized (LOCK) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(key);
            edit.apply();
        }
    }

}
