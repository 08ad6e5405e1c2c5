/*
 * Base for the app's Robolectric tests. Time moves only when a test asks: the choreographer is
 * paused, so nothing animates until frames() idles the main looper. Helpers that act on the app
 * step frames afterwards, so that work they set off has run before the test reads state.
 */
package com.braronor.magiclayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.magiclayer.overlay.ConfettiOverlay;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import sun.misc.Unsafe;

/** Runs each test in a fresh process as far as the app can tell, on a screen tall enough for the whole grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public abstract class AppTest {
    @Before
    public void startProcess() throws Exception {
        // The effects animate without end: frames are stepped 16 ms at a time.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The overlay is a process-wide singleton, but Robolectric keeps one class loader for all
        // tests: make it anew for this test's application, as a new process would.
        Field field = ConfettiOverlay.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        ConfettiOverlay old = (ConfettiOverlay) field.get(null);
        try {
            // The old instance may be registered with this test's application; an
            // IllegalArgumentException means it is not, and is ignored.
            RuntimeEnvironment.getApplication().unregisterReceiver(old);
        } catch (IllegalArgumentException notRegisteredHere) {
        }
        Constructor<ConfettiOverlay> constructor = ConfettiOverlay.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        // Unsafe writes straight to the static field's storage, which works even where Field.set
        // would refuse a final field.
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), constructor.newInstance());
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each step idles the main looper by 16 ms, one frame, so frames(60) moves the clock
            // 960 ms.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static ActivityController<MainActivity> launchMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Five frames, 80 ms, let work posted during start run before a test looks at the screen.
        frames(5);
        return main;
    }

    static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    static TextView label(MainActivity main, int cell) {
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, which the
        // tall screen prevents for all six cells.
        return grid(main).findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.apply);
    }

    static ConfettiOverlay overlay() {
        return ConfettiOverlay.Companion.getInstance();
    }

    /** Installs an app that answers that action for that scheme, as a settings screen or browser would. */
    static void installHandler(String action, String scheme) throws Exception {
        // The package is built from the scheme, so handlers for different schemes are different
        // apps.
        ComponentName handler = new ComponentName("com.example." + scheme, "Handler");
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity matches only filters with the default category, so without it the
        // handler would not be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // One frame lets the receiver run, as delivery goes through the main looper.
        frames(1);
    }
}
