/* Stand-in for the Google Mobile Ads SDK (not served here): the reward a rewarded ad gives. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
