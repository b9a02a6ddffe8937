/*
 * A single process-wide instance wraps the Context.getSharedPreferences lookup. Every getter and
 * setter resolves its file through getPreferences on each call, so the class holds no preference
 * state besides the instance. Strings and ints always go to the default file with apply. Only
 * booleans can target another file or be committed synchronously, through the four-argument
 * saveBoolean, which the two-argument form calls with the default file and no commit.
 */
package com.caldezo.goosetalk.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldezo.goosetalk.GoosetalkApplication;

/**
 * Reads and writes SharedPreferences of the application. The forms without a file name use the
 * file "default". Writes are applied in the background unless the 4-argument form asks for a
 * commit, which writes before returning.
 */
public class SharedPreferencesAccess {

    private static final String DEFAULT_FILE = "default";

    private static SharedPreferencesAccess sInstance;

    private SharedPreferencesAccess() {
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot create two
     * instances. The instance is never cleared.
     */
    public synchronized static SharedPreferencesAccess getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesAccess();
        }
        return sInstance;
    }

    /**
     * Looked up on every access from the current application, so no context is held here.
     */
    private SharedPreferences getPreferences(String file) {
        return GoosetalkApplication.getInstatnce().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getPreferences(DEFAULT_FILE).getString(key, defValue);
    }

    public void saveString(String key, String value) {
        getPreferences(DEFAULT_FILE).edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences(DEFAULT_FILE).getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        saveBoolean(DEFAULT_FILE, key, value, false);
    }

    public void saveBoolean(String file, String key, boolean value, boolean commit) {
        SharedPreferences.Editor editor = getPreferences(file).edit().putBoolean(key, value);
        if (commit) {
            // commit blocks the calling thread until the value is on disk. apply updates memory at
            // once and writes the file later.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public int getInt(String key, int defValue) {
        return getPreferences(DEFAULT_FILE).getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        getPreferences(DEFAULT_FILE).edit().putInt(key, value).apply();
    }
}
