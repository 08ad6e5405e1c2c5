/*
 * Starts the app as a launcher would and dumps the main screen after about a second of animation,
 * as text lines on stdout and as a PNG. Native graphics mode makes drawing into the bitmap produce
 * real pixels.
 */
package com.braronor.magiclayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start on its host here, Robolectric (see README): the application from the manifest,
 * then the launcher's activity from the launcher intent. It runs for a moment, prints the texts
 * that the screen shows and writes target/main-screen.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The effects animate without end: frames are stepped 16 ms at a time.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry, so the run follows whatever activity
        // the manifest names; asSubclass throws if it is no Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 60 frames of 16 ms, 960 ms in all, let the effects get going before the shot.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The decor view is the whole window, action bar included, so the dump and the image cover
        // everything drawn.
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + app.getClass().getSimpleName() + " started " + launcher.getSimpleName());
        printTexts(screen);
        // The bitmap takes the size that setup() laid the window out at.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 changes nothing.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/main-screen.png");
    }

    private static void printTexts(View view) {
        // isShown also needs every ancestor visible; buttons and switches are TextViews too, so
        // their labels print.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Depth-first in child order, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
