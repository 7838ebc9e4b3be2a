package com.ixrenix.ms.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixrenix.ms.news.util.AdManagerRewarded;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    @Before
    public void setUp() {
        AdManagerRewarded.isRewardedAdsShowed = false;
    }

    @Test
    public void loadedAdOpensMyAdActivityOnceWhichClosesWithTheAd() throws Exception {
        MainWindow main = Host.launch();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAdActivity.class.getName(), ad.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        Activity adActivity = Robolectric.buildActivity(MyAdActivity.class, ad).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adActivity.isFinishing());

        MainWindow again = Host.launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
