/*
 * Test helpers that drive an app launch under Robolectric: start builds an activity from an
 * intent, runUntilHandOver pumps the main looper until another activity is started, and save
 * renders a window to a PNG. launchToNextScreen chains them for the splash and then the next
 * screen, and GameScreen reuses start, runUntilHandOver and idle.
 */
package com.galnotix.mybb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way Android does: the Application from the manifest is already created by
 * Robolectric; this starts the launcher activity from the launch intent and runs the main looper
 * until each screen hands over to the next one.
 */
public final class AppStart {

    private AppStart() {
    }

    /** Starts the launcher activity and returns the activity it hands over to. */
    public static Activity launchToNextScreen(File screenshots) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // The budget counts looper time, not wall time: 20,000 ms is 200 passes.
        Intent next = runUntilHandOver(app, 20_000);
        // Saved before the check, so a run that never hands over still leaves the splash image.
        save(splash, screenshots, "splash");
        if (next == null) {
            throw new AssertionError("The splash did not hand over");
        }
        Activity game = start(next);
        idle(Duration.ofSeconds(2));
        save(game, screenshots, "game");
        return game;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // Needs an explicit intent; one without a component fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper (and lets background tasks finish) until an activity is started. */
    public static Intent runUntilHandOver(Application app, long maxMillis) throws InterruptedException {
        for (long waited = 0; waited < maxMillis; waited += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The real sleep lets background threads run between looper passes, each of which
            // advances the clock by 100 ms.
            Thread.sleep(10);
            idle(Duration.ofMillis(100));
        }
        return null;
    }

    /** Draws the activity's window into a PNG file, if a folder is given. */
    public static void save(Activity activity, File folder, String name) throws Exception {
        if (folder == null) {
            return;
        }
        folder.mkdirs();
        View root = activity.getWindow().getDecorView();
        // At least 1 px each way, since a bitmap cannot be zero-sized and a window not yet laid
        // out has no size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
