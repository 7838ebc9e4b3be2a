/*
 * Shows the rewarded video ad held by AdManagerRewarded as soon as the activity is created, and
 * ends the activity when the user closes that ad. If no ad is held, the activity stays open on its
 * own layout. Any exception raised while fetching or showing the ad is printed and swallowed, so
 * it never stops the activity.
 */
package com.ixrenix.ms.news;

import android.app.Activity;
import android.os.Bundle;

import com.ixrenix.ms.news.util.AdManagerRewarded;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MyAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ad);
        try {
            // getAd() may return null, in which case nothing is shown and no listener is attached.
            RewardedVideoAd mRewardedVideoAd = AdManagerRewarded.getAd();
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.show();
                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    // Every callback except onRewardedVideoAdClosed is left empty, so loading,
                    // rewards and failures have no effect here.
                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // Ending the activity on close means the user leaves this screen once the
                        // ad is dismissed.
                        finish();
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
