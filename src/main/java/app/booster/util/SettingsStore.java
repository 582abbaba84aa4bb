/*
 * Static wrappers over the app's default SharedPreferences. putString uses apply(), so getString
 * sees the new value at once while the disk write finishes in the background.
 */
package app.booster.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String settings kept in the app's default SharedPreferences.
 */
public class SettingsStore {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
