package com.quaterel.menphotosuit.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.quaterel.menphotosuit.R;

import java.util.List;

/**
 * The app's ads. REMOTE_AD picks the network: "a" AdMob, "f" IronSource, anything else no ads.
 */
public class AdAdmob {
    public static String REMOTE_AD = "a";
    /** The "loading ad" dialog Ad_Popup shows; every branch of a rewarded load dismisses it. */
    public static android.app.ProgressDialog ProgressDialog;
    private static final String NATIVE_AD_ID = "ca-app-pub-3940256099942544/2247696110";

    private final Activity activity;

    public AdAdmob(Activity activity) {
        this.activity = activity;
    }

    public static void Ad_Popup(Activity activity) {
        ProgressDialog = new android.app.ProgressDialog(activity);
        ProgressDialog.setMessage(activity.getString(R.string.loading_ad));
        ProgressDialog.setCancelable(false);
        ProgressDialog.show();
    }

    /**
     * Loads and shows a full-screen ad from the first id of adIds. When that load fails the id is
     * removed from the list and the next one is tried, until one is left, like First_Activity.RewardAd.
     * The last argument is a label callers may pass; no caller gives one.
     */
    public void FullscreenAd(final Activity activity, final List<String> adIds, final String label) {
        if (REMOTE_AD.equals("a")) {
            InterstitialAd.load(activity, adIds.get(0), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitialAd.show(activity);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.w("AdAdmob", loadAdError.getMessage());
                    if (adIds.size() > 1) {
                        adIds.remove(0);
                        FullscreenAd(activity, adIds, label);
                    }
                }
            });
        } else if (REMOTE_AD.equals("f")) {
            IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                @Override
                public void onAdReady(AdInfo adInfo) {
                    IronSource.showInterstitial();
                }

                @Override
                public void onAdLoadFailed(IronSourceError ironSourceError) {
                }

                @Override
                public void onAdOpened(AdInfo adInfo) {
                }

                @Override
                public void onAdShowSucceeded(AdInfo adInfo) {
                }

                @Override
                public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                }

                @Override
                public void onAdClosed(AdInfo adInfo) {
                }
            });
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                IronSource.loadInterstitial();
            }
        }
    }

    /** Puts a native ad into container once it has loaded (AdMob only). */
    public void loadMultiNativeAd(final Activity activity, final RelativeLayout container) {
        if (!REMOTE_AD.equals("a")) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, NATIVE_AD_ID)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    container.removeAllViews();
                    container.addView(adView);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
