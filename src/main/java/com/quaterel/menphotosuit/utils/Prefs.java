package com.quaterel.menphotosuit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. premium is 1 for a premium user (no locks, no native ads), 0 unless
 * set.
 */
public class Prefs {
    public static final String PREFS_NAME = "menphotosuit";
    public static final String PREMIUM = "premium";

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getPremium() {
        return preferences.getInt(PREMIUM, 0);
    }
}
