/*
 * Creates the rewarded video ad through MobileAds, starts loading it for the given unit id and
 * keeps it in a static field, so that static getAd can hand it out later without an instance.
 */
package com.ixrenix.ms.news.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Makes and loads the rewarded video ad and holds it for MyAdActivity, which shows it once.
 */
public class AdManagerRewarded {

    /**
     * Set when the ad is handed out for showing, so MainWindow starts MyAdActivity only once.
     */
    public static boolean isRewardedAdsShowed = false;
    /**
     * Static, so the ad loaded by one instance's createAd is the one getAd returns. Before any
     * createAd, getAd returns null.
     */
    private static RewardedVideoAd mRewardedVideoAd;
    private final Context mContext;
    private final String adUnitId;

    public AdManagerRewarded(Context context, String adUnitId) {
        mContext = context;
        this.adUnitId = adUnitId;
    }

    public void createAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        // loadAd only starts the load; the ad may not be ready when this returns.
        mRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public RewardedVideoAd getmRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    public static RewardedVideoAd getAd() {
        // The flag is set even when the returned ad is null or not yet loaded. getmRewardedVideoAd
        // returns the same ad without setting it.
        isRewardedAdsShowed = true;
        return mRewardedVideoAd;
    }
}
