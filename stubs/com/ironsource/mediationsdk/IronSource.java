/*
 * Stand-in for the IronSource SDK, which no registry here serves: one interstitial that becomes
 * ready on load and, when shown, reports opened, shown and closed. Every answer comes on the main
 * thread to the listener set last.
 */
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public final class IronSource {
    private static LevelPlayInterstitialListener listener;
    private static boolean ready;

    private IronSource() {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void loadInterstitial() {
        post(() -> {
            ready = true;
            listener.onAdReady(new AdInfo());
        });
    }

    public static void showInterstitial() {
        post(() -> {
            if (!ready) {
                listener.onAdShowFailed(new IronSourceError("No interstitial is ready"), new AdInfo());
                return;
            }
            ready = false;
            AdInfo adInfo = new AdInfo();
            listener.onAdOpened(adInfo);
            listener.onAdShowSucceeded(adInfo);
            listener.onAdClosed(adInfo);
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
