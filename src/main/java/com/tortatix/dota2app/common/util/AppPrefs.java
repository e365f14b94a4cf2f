/*
 * A lazily created singleton that gives typed reads and writes over the default SharedPreferences
 * of MyApplication's instance. Each call looks the preferences up again, so MyApplication's
 * instance must exist before any use.
 */
package com.tortatix.dota2app.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tortatix.dota2app.common.base.MyApplication;

/**
 * The app's settings, kept in MyApplication's default SharedPreferences.
 */
public class AppPrefs {

    private static AppPrefs instance;

    private AppPrefs() {
    }

    /**
     * synchronized, so two threads asking at the same moment cannot create two instances.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    /**
     * Null when the key was never written.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right afterwards already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanDefaultTrue(String key) {
        return prefs().getBoolean(key, true);
    }

    public boolean getBooleanDefaultFalse(String key) {
        return prefs().getBoolean(key, false);
    }
}
