package com.quaterel.menphotosuit;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class: keeps the application context for code that runs before a screen
 * hands one on (Splash's version check).
 */
public class GlobalVariables extends Application {
    public static Context global_ctx;

    @Override
    public void onCreate() {
        super.onCreate();
        global_ctx = getApplicationContext();
    }
}
