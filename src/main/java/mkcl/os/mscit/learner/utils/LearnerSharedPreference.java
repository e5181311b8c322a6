/*
 * Thin wrapper over the private SharedPreferences file "learner", which every screen reads and
 * writes with string and boolean keys.
 */
package mkcl.os.mscit.learner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The learner's stored data.
 */
public class LearnerSharedPreference {

    private final SharedPreferences preferences;

    private LearnerSharedPreference(Context context) {
        preferences = context.getSharedPreferences("learner", Context.MODE_PRIVATE);
    }

    public static LearnerSharedPreference getInstance(Context context) {
        // Makes a new wrapper on each call; all wrappers reach the same file, so their values are
        // shared.
        return new LearnerSharedPreference(context);
    }

    public void saveStringPrefernce(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String fetchStringPrefernce(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveBooleanPrefernce(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean fetchBooleanPrefernce(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void clearAllData() {
        // Removes every key, learner details and flags such as "gcm_registration" alike.
        preferences.edit().clear().apply();
    }
}
