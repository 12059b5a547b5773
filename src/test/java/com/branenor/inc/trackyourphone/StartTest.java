/*
 * One test walks the app from its launch intent through each screen it opens on its own, and
 * passes only if the chain stops on InAppPermissionActivity. NATIVE graphics mode makes root.draw
 * put real pixels in the bitmap. The screen counter numbers both the printed lines and the PNG
 * file names, for example "2-MainActivity.png".
 */
package com.branenor.inc.trackyourphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The README's start command: launches the manifest's launcher activity as Android does, lets its timers run,
 * follows each activity that it starts until one waits for the user, prints each activity's name and saves a PNG
 * of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstLaunchReachesThePermissionScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher activity, as the home screen would
        // send it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        ActivityController<? extends Activity> current = null;
        for (int screen = 1; intent != null; screen++) {
            // As Android does, the screen that starts another is paused and stopped, and destroyed once finished.
            if (current != null) {
                current.pause().stop();
                // Only a screen that called finish is destroyed, while one merely covered stays
                // stopped, as on a device.
                if (current.get().isFinishing()) current.destroy();
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup();
            System.out.println("Screen " + screen + ": " + type.getName());
            save(current.get(), new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            intent = null;
            // Moves the clock forward one second at a time, up to 15 s, and stops at the first
            // activity started; if none starts, intent stays null and the loop ends.
            for (int second = 0; second < 15 && intent == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("Waiting for the user on " + current.get().getClass().getName());
        assertEquals("InAppPermissionActivity", current.get().getClass().getSimpleName());
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out can measure 0, and createBitmap rejects a zero width or height,
        // so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getPath());
    }
}
