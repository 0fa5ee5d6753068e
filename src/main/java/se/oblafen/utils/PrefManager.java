/*
 * Each save opens an editor for one key and applies it, which updates memory at once and writes to
 * disk in the background. Reads go to the same default file, so a saved value is visible to the
 * very next read.
 */
package se.oblafen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the app's one default SharedPreferences file. A missing string reads as "",
 * a missing boolean as false and a missing int as 0.
 */
public class PrefManager {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringPreferences(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveBooleanPreferences(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPreferences(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveIntPreferences(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Reading a key that was saved as another type throws ClassCastException, so each key must
     * keep one type.
     */
    public static int getIntPreferences(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
