package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Home;
import com.dorvovia.shoppingdiscountar.souqdiscount.ui.Splash;

import java.io.IOException;
import java.time.Duration;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * Runs each test against the stand-in server in stubs/, with the app's settings pointed at it. AsyncTasks run
 * their background work as soon as they start, so idling the main looper delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = new StandInServer(0, Paths.get("stubs/data"));
        pointSettingsAt(server);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app's static state outlives one test in Robolectric's sandbox.
        Home.mNav = -1;
        Home.mCount = 0;
        Splash.mShowPub = 1;
    }

    /** Points the app's server settings at the stand-in server. */
    static void pointSettingsAt(StandInServer server) {
        Constant.URL_NOTIF = server.base() + "ShoppingDiscountAPIEn/notif_get_all.php";
        Constant.URL_ADS = server.base() + "ShoppingDiscountAPIEn/data/get_pub.php";
        Constant.URL_GATEWAY = server.base() + "openapi/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Starts the screen that the caller opened last, taps a view there and hands its result back to the caller. */
    protected static void tapInOpened(Activity caller, int id) throws ClassNotFoundException {
        Intent opened = nextStarted(caller);
        Activity screen = start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
        click(screen, id);
        shadowOf(caller).receiveResult(opened, shadowOf(screen).getResultCode(), null);
        idle();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
