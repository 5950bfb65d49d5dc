/*
 * Stand-in for the InitialCheck library (not served here), which asks an admin server whether the
 * app's version may run. No such server is reached: versionCheck waits the delay on the main thread,
 * then calls back with a null result (no answer from the server).
 */
package com.fire.initialcheck.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InitialCheck {
    private static Context context;
    private static String serverUrl;

    private InitialCheck() {
    }

    public interface VersionCheckListener {
        void onVersionChecked(String result);
    }

    public static void init(Context appContext, String adminServerUrl) {
        context = appContext;
        serverUrl = adminServerUrl;
    }

    public static void versionCheck(long delayMillis, VersionCheckListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onVersionChecked(null), delayMillis);
    }
}
