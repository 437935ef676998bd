package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The README's start command, left out of the test run: starts the stand-in server and points the settings at
 * it, then launches the app as Android would (the Application from the manifest, then the launcher activity),
 * follows it to the next screen and saves a PNG of each screen it shows under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(0, Paths.get("stubs/data"));
        Constant.URL_NOTIF = server.base() + "ShoppingDiscountAPIEn/notif_get_all.php";
        Constant.URL_ADS = server.base() + "ShoppingDiscountAPIEn/data/get_pub.php";
        Constant.URL_GATEWAY = server.base() + "openapi/";

        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        save(splash, "1-splash");

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        Activity home = launch(shadowOf(splash).getNextStartedActivity());
        // The notifications come from the stand-in server on a background thread.
        RecyclerView notifications = home.findViewById(R.id.list_notif);
        for (int i = 0; i < 100 && notifications.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        save(home, "2-home");
        home.findViewById(R.id.navigation_notifications).performClick();
        save(home, "3-home-notifications");
        server.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launching " + screen.getSimpleName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(Activity activity, String name) throws Exception {
        Thread.sleep(300); // Picasso loads images on its own threads.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
