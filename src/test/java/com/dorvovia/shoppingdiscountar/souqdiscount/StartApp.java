package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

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
 * follows it to Home, opens each screen from there and saves a PNG of each screen it shows under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(0, Paths.get("stubs/data"));
        AppTest.pointSettingsAt(server);

        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        save(splash, "1-splash");

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        Activity home = launch(shadowOf(splash).getNextStartedActivity());
        save(home, "2-home");
        home.findViewById(R.id.navigation_notifications).performClick();
        save(home, "3-home-notifications");
        home.findViewById(R.id.navigation_dashboard).performClick();
        save(home, "4-home-contact");

        // Each block of the home panel opens its screen.
        int[] blocks = {R.id.bloc1, R.id.bloc2, R.id.bloc3, R.id.bloc4};
        Activity aliExpress = null;
        for (int i = 0; i < blocks.length; i++) {
            home.findViewById(blocks[i]).performClick();
            Activity screen = launch(shadowOf(home).getNextStartedActivity());
            save(screen, (5 + i) + "-" + screen.getClass().getSimpleName().toLowerCase());
            aliExpress = i == 1 ? screen : aliExpress;
        }
        // A category of AliExpress opens its products.
        ((Spinner) aliExpress.findViewById(R.id.spinner_cat)).setSelection(2);
        save(aliExpress, "6-aliexpress-category");
        aliExpress.findViewById(R.id.btn_serd).performClick();
        save(launch(shadowOf(aliExpress).getNextStartedActivity()), "9-aliads");
        server.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launching " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        // Answers from the stand-in server and Picasso's images come on other threads.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
