/*
 * Checks how the app starts from its launcher entry. The manifest's launcher intent must name
 * Splash. With a network, Splash opens Home after 2.5 seconds of main-looper time and then
 * finishes. Leaving Splash before that cancels the pending start, and without a network an error
 * dialog's button relaunches Splash. The inherited helpers advance the main looper and read the
 * intent each activity started next, so every assertion is tied to an exact amount of simulated
 * time.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Home;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    /**
     * The instanceof check also proves the manifest's Application class was the one created,
     * before the package manager is asked for the launcher intent.
     */
    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YourAppClass);
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void withNetworkSplashOpensHomeAfterTwoAndAHalfSecondsAndFinishes() {
        Intent launch = launcher();
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = start(Splash.class, launch);

        // Waiting 2400 ms and then 100 ms more brackets the delay: nothing has started at 2400 ms,
        // but Home has at 2500 ms, so Home opens after more than 2400 ms and no later than 2500
        // ms.
        idleFor(2400);
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());

        idleFor(100);
        assertEquals(Home.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingSplashBeforeHomeOpensCancelsItAndComingBackOpensHomeOnce() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class, launcher()).setup();
        idleFor(1000);
        // Stopping at 1000 ms and then waiting 3000 ms, well past the 2500 ms mark, shows that a
        // stopped Splash starts nothing.
        controller.pause().stop();
        idleFor(3000);
        assertNull(nextStarted(controller.get()));

        // After coming back, the full 2500 ms is waited again; the second null check proves Home
        // was started only once, not once per resume.
        controller.restart().resume();
        idleFor(2500);
        assertEquals(Home.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
        assertNull(nextStarted(controller.get()));
    }

    @Test
    public void withoutNetworkAnErrorDialogRelaunchesSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how this test takes the network away before Splash starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = start(Splash.class, launcher());

        idleFor(3000);
        assertNull(nextStarted(splash));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.splash_soory_msg),
                ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        Button retry = dialog.findViewById(R.id.confirm_button);
        assertEquals(splash.getString(R.string.splash_soory_btn), retry.getText().toString());

        // Idling after the click lets the posted work run, so the relaunch intent and the
        // finishing flag can be read.
        retry.performClick();
        idle();
        Intent relaunch = nextStarted(splash);
        assertEquals(Splash.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
