/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Not part of the real SDK:
 * what the stand-in's ad classes share. An ad unit id must be well formed
 * (ca-app-pub-<digits>/<digits>) to load, as the real service refuses others; every answer comes on
 * the main thread; a shown full-screen ad is a plain full-screen dialog that closes on a tap or back.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdService {
    private AdService() {
    }

    /** Answers a load on the main thread: onLoaded for a well-formed id, else onFailed with the error. */
    public static void answer(String adUnitId, Runnable onLoaded, java.util.function.Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError("Invalid ad unit id: " + adUnitId));
            }
        });
    }

    /** Shows a full-screen ad over the activity; onClosed runs when the user closes it. */
    public static void show(Activity activity, String adUnitId, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Test ad\n" + adUnitId + "\n\nTap to close");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }
}
