package com.quaterel.menphotosuit.utils;

import android.app.Activity;

/**
 * Helper the list adapters create for the screen that shows them.
 */
public class Util {
    private final Activity activity;

    public Util(Activity activity) {
        this.activity = activity;
    }
}
