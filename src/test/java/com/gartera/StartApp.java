/*
 * Walks the app from its launcher activity through at most eight screens. After services and the
 * backend are running, each activity is built and resumed, and the main looper is then advanced in
 * 100 ms steps until the activity starts another one or 30 s pass. Each screen's texts, plus those
 * of a showing dialog it owns, are printed and a screenshot is attempted exactly once: at the 1 s
 * mark, or earlier if the next start appears first. The started intent becomes the next screen,
 * and the backend is stopped however the walk ends.
 */
package com.gartera;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartera.http.request.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import server.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (`mvn -q -Pstart test`, not part of the normal test run):
 * runs the backend stand-in, lets Robolectric create the manifest's application, launches the
 * launcher activity and each activity the app starts after it, and prints every screen reached
 * with the texts it shows. Screenshots go to target/start/ where native graphics allow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Main-looper time a screen may take to start the next one. */
    private static final long WAIT_MS = 30000;

    @Test
    public void start() throws Exception {
        // Services are handled first, before anything idles the main looper, as AppHost requires.
        AppHost.startServices();
        BackendServer backend = Backend.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and the loop then does not run.
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The limit of 8 screens makes the walk end even when every screen starts another.
            for (int screen = 1; next != null && screen <= 8; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // next is cleared so the loop below looks for a new start. An activity started
                // during setup is still in Robolectric's queue and is picked up at the first step.
                next = null;
                // Shown once settled (1 s of main-looper time) or when it starts the next screen.
                for (long waited = 100; next == null && waited <= WAIT_MS; waited += 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // A short real sleep gives threads other than the main one time to post work
                    // or start activities.
                    Thread.sleep(5);
                    next = shadowOf(app).getNextStartedActivity();
                    if (waited == 1000 || (next != null && waited < 1000)) {
                        show(screen, activity);
                    }
                }
                // When 30 s pass with no start, next stays null and the walk ends after this
                // screen.
                if (next != null) {
                    System.out.println("   -> " + next.getComponent().getShortClassName());
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(int screen, Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        // Only the newest dialog is read, and only if it is showing and belongs to this activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.print(texts);
        screenshot(screen, activity);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown also requires every ancestor to be visible, so a hidden view's whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass counts, buttons and edit fields included. Empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the window into a PNG; skipped when the graphics can't. */
    private static void screenshot(int screen, Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            // A window that has not been laid out has width or height 0. createBitmap then throws,
            // which lands in the catch.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start", screen + "-" + activity.getClass().getSimpleName() + ".png");
            // The mkdirs result is ignored. A missing directory shows up as an exception from the
            // stream.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (screenshot " + file + ")");
        } catch (Throwable ignored) {
            // No native graphics here: no screenshot.
        }
    }
}
