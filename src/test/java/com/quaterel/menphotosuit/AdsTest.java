/*
 * Drives First_Activity.RewardAd, BackgroundRewardAd and AdAdmob.FullscreenAd under the AdMob,
 * IronSource and no-network settings of REMOTE_AD. Each test opens the editor on a 10x16 red
 * photo. unlocked() treats a locked container that is GONE as unlocked. REMOTE_AD and
 * MainActivity.adIds are static and outlive a test, so restore() puts both back after every test.
 * BAD_ID is an ad unit id that fails to load, which drives the path that drops the first id and
 * retries.
 */
package com.quaterel.menphotosuit;

import static com.quaterel.menphotosuit.TestSupport.idle;
import static com.quaterel.menphotosuit.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.quaterel.menphotosuit.utils.AdAdmob;
import com.quaterel.menphotosuit.utils.CommanUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rewarded and full-screen ads through the networks REMOTE_AD picks. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String BAD_ID = "not-an-ad-unit";
    /**
     * Copied when the test instance is made, before any test replaces MainActivity.adIds, so
     * restore() has the original ids.
     */
    private final List<String> rewarded = new ArrayList<>(MainActivity.adIds);
    private First_Activity editor;

    @Before
    public void openEditor() {
        CommanUtil.img_cut = solid(10, 16, Color.RED);
        editor = Robolectric.buildActivity(First_Activity.class).setup().get();
    }

    @After
    public void restore() {
        AdAdmob.REMOTE_AD = "a";
        // A new list, so later changes to MainActivity.adIds leave this copy untouched.
        MainActivity.adIds = new ArrayList<>(rewarded);
    }

    private boolean unlocked(int lockedContainer) {
        return editor.findViewById(lockedContainer).getVisibility() == View.GONE;
    }

    @Test
    public void rewardedLoadFailureRetriesWithTheNextId() {
        MainActivity.adIds = new ArrayList<>(Arrays.asList(BAD_ID, rewarded.get(0)));
        // After the retry the list has lost BAD_ID and equals the original ids, and the item is
        // still locked while the ad is on screen.
        editor.RewardAd(editor, 13, MainActivity.adIds);
        idle();
        assertEquals(rewarded, MainActivity.adIds);
        assertFalse(unlocked(R.id.lockedContainer3));
        // Dismissing the shown ad is what grants the reward; only then does the container become
        // GONE.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(unlocked(R.id.lockedContainer3));

        // the last id is kept even when it fails, and nothing unlocks
        MainActivity.adIds = new ArrayList<>(Arrays.asList(BAD_ID));
        // The progress dialog is dismissed here as well, even though no ad loaded.
        editor.RewardAd(editor, 17, MainActivity.adIds);
        idle();
        assertEquals(Arrays.asList(BAD_ID), MainActivity.adIds);
        assertFalse(AdAdmob.ProgressDialog.isShowing());
        assertFalse(unlocked(R.id.lockedContainer4));
    }

    @Test
    public void ironSourceUnlocksWhenTheAdCloses() {
        // The progress dialog is up right after the call and gone once the looper has run, by
        // which time the ad has closed and lockedContainer22 is hidden.
        AdAdmob.REMOTE_AD = "f";
        editor.BackgroundRewardAd(editor, 7, MainActivity.adIds);
        assertTrue(AdAdmob.ProgressDialog.isShowing());
        idle();
        assertFalse(AdAdmob.ProgressDialog.isShowing());
        assertTrue(unlocked(R.id.lockedContainer22));
    }

    /** An IronSource interstitial that was loaded before and is not shown yet. */
    private static void loadInterstitialUnshown() {
        // A listener whose every method does nothing, so the interstitial loaded next is not shown
        // and stays ready for the call under test.
        IronSource.setLevelPlayInterstitialListener((LevelPlayInterstitialListener) Proxy.newProxyInstance(
                LevelPlayInterstitialListener.class.getClassLoader(),
                new Class<?>[]{LevelPlayInterstitialListener.class}, (proxy, method, args) -> null));
        IronSource.loadInterstitial();
        idle();
    }

    @Test
    public void ironSourceShowsAnInterstitialAlreadyLoaded() {
        AdAdmob.REMOTE_AD = "f";
        loadInterstitialUnshown();
        // With an interstitial already ready, RewardAd must still close the progress dialog and
        // unlock.
        editor.RewardAd(editor, 5, MainActivity.adIds);
        idle();
        assertFalse(AdAdmob.ProgressDialog.isShowing());
        assertTrue(unlocked(R.id.lockedContainer1));

        loadInterstitialUnshown();
        // A fresh unshown interstitial is loaded before the background variant is tried the same
        // way.
        editor.BackgroundRewardAd(editor, 4, MainActivity.adIds);
        idle();
        assertFalse(AdAdmob.ProgressDialog.isShowing());
        assertTrue(unlocked(R.id.lockedContainer21));
    }

    @Test
    public void noNetworkOnlyClosesTheProgressDialog() {
        // With no network, the only dialog shown is the progress dialog; it is dismissed, and the
        // item stays locked.
        AdAdmob.REMOTE_AD = "none";
        editor.RewardAd(editor, 5, MainActivity.adIds);
        Dialog progress = AdAdmob.ProgressDialog;
        idle();
        assertFalse(progress.isShowing());
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertFalse(unlocked(R.id.lockedContainer1));
    }

    @Test
    public void fullscreenAdFallsBackToTheNextId() {
        // A local list, so MainActivity.adIdsin is not changed by the fallback.
        List<String> ids = new ArrayList<>(Arrays.asList(BAD_ID, MainActivity.adIdsin.get(0)));
        new AdAdmob(editor).FullscreenAd(editor, ids, "");
        idle();
        // BAD_ID failed and was removed, the second id loaded, and its interstitial is the latest
        // dialog, still showing.
        assertEquals(1, ids.size());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        // A lone failing id is kept and not retried, so no new dialog appears and the earlier ad
        // is still the latest.
        new AdAdmob(editor).FullscreenAd(editor, new ArrayList<>(Arrays.asList(BAD_ID)), "");
        idle();
        assertSame(ad, ShadowDialog.getLatestDialog());
    }
}
