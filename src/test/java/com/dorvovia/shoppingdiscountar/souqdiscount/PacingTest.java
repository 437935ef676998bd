/*
 * Counts interstitials by the log entries tagged InterstitialAd and screen views by those tagged
 * Tracker. Splash.mShowPub is the pacing counter: each loaded screen advances it, and when it
 * wraps back to 1 an interstitial is shown after Splash.TIMEOpen. AppTest resets it to 1 before
 * each test, so every test starts the cycle from its start.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Ads;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.AliAds;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.AliExpress;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Amazon;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Home;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Souq;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Splash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Interstitials and screen views, through the ad and analytics stand-ins.
 */
public class PacingTest extends AppTest {

    private static int shows() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    /** Opens the screen and waits out the ten seconds before its interstitial is counted. */
    private static void load(Class<? extends android.app.Activity> screen) {
        start(screen);
        // Without waiting these 10 seconds, the load would not count toward mShowPub.
        idleFor(10000);
    }

    @Test
    public void adsShowsEverySecondInterstitial() {
        load(Ads.class);
        // Ads uses a cycle of two: the first load goes 1 to 2, and the second wraps to 1.
        assertEquals(2, Splash.mShowPub);
        load(Ads.class);
        assertEquals(1, Splash.mShowPub);
        // Nothing is shown yet; the interstitial appears only after Splash.TIMEOpen more.
        assertEquals(0, shows());
        idleFor(Splash.TIMEOpen);
        assertEquals(1, shows());
    }

    @Test
    public void amazonShowsEveryMaxPubthInterstitial() {
        // MaxPub - 1 loads raise mShowPub from 1 to MaxPub, and the MaxPub-th load wraps it to 1
        // and shows one interstitial.
        for (int i = 1; i < Splash.MaxPub; i++) {
            load(Amazon.class);
            assertEquals(i + 1, Splash.mShowPub);
        }
        load(Amazon.class);
        assertEquals(1, Splash.mShowPub);
        idleFor(Splash.TIMEOpen);
        assertEquals(1, shows());
    }

    @Test
    public void everyScreenSendsItsScreenView() {
        start(Splash.class);
        start(Home.class);
        start(Amazon.class);
        start(AliExpress.class);
        start(Souq.class);
        start(Ads.class);
        start(AliAds.class, new Intent().putExtra("catId", "44").putExtra("mac", ""));
        List<String> screens = new ArrayList<>();
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Tracker")) {
            // The second space-separated word of each hit is the screen name; AliAds reports
            // itself as "Ads".
            screens.add(hit.msg.split(" ")[1]);
        }
        assertEquals(Arrays.asList("Splash", "Home", "Amazon", "AliExpress", "Souq", "Ads", "Ads"), screens);
    }
}
