// Stand-in for the ad service's RewardItem (Google Mobile Ads SDK), which can't be had here: the
// reward handed to onRewarded.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
