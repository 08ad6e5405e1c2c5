/*
 * Robolectric tests of the overlay window that plays the saved effect outside the app. They cover
 * when it shows and hides with the main screen's pause and resume and with screen off and on, how
 * setType and an orientation change rebuild it, and where each confetti type starts. The window is
 * found among the views held by the window manager's shadow.
 */
package com.braronor.magiclayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.braronor.magiclayer.settings.SettingsStore;
import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettiView;

import e.a.a.SnowfallView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class OverlayTest extends AppTest {
    private static List<View> windows() {
        Context app = RuntimeEnvironment.getApplication();
        // Every view added through the window manager, newest last.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The effect that the one overlay window plays. */
    private static View overlayEffect() {
        // Two frames let a posted start run before the window is read.
        frames(2);
        ViewGroup window = (ViewGroup) windows().get(windows().size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // Not touchable, so touches pass to whatever lies beneath.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(1, window.getChildCount());
        return window.getChildAt(window.getChildCount() - 1);
    }

    private static ActivityController<MainActivity> enabledAndPermitted(int type) {
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore.Companion.getInstance().setEnabled(true);
        // Set before launch, so the saved type is the one the overlay plays.
        overlay().setType(type);
        return launchMain();
    }

    @Test
    public void leavingTheMainScreenShowsTheSavedLayerAndComingBackHidesIt() {
        ActivityController<MainActivity> main = enabledAndPermitted(0);
        main.pause();
        // Pausing the main screen brings the layer up; resuming takes its window away altogether,
        // not merely hides it.
        assertTrue(overlay().isShowing());
        assertTrue(overlayEffect() instanceof SnowfallView);
        main.resume();
        assertFalse(overlay().isShowing());
        assertTrue(windows().stream().noneMatch(w -> w.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) w.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
    }

    @Test
    public void screenOffHidesTheLayerAndScreenOnShowsItOnlyWhenEnabled() {
        enabledAndPermitted(2).pause();
        // Screen off hides the layer while the app is in the background; screen on brings it back
        // only while the saved flag is on.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(overlay().isShowing());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(overlay().isShowing());
        assertTrue(overlayEffect() instanceof ConfettiView);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Disabled while the screen is off, so screen on has nothing to show.
        SettingsStore.Companion.getInstance().setEnabled(false);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(overlay().isShowing());
    }

    @Test
    public void disabledLayerIsNotShown() {
        ShadowSettings.setCanDrawOverlays(true);
        launchMain().pause();
        // Even an explicit show is refused while the saved flag is off.
        overlay().show(RuntimeEnvironment.getApplication());
        assertFalse(overlay().isShowing());
    }

    @Test
    public void anOrientationChangeLaysTheVisibleLayerOutAgain() {
        enabledAndPermitted(0).pause();
        View before = windows().get(windows().size() - 1);
        Configuration landscape = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.getApplication().onConfigurationChanged(landscape);
        assertTrue(overlay().isShowing());
        // A different newest window after the change means the layer was removed and added again.
        assertNotSame(before, windows().get(windows().size() - 1));
    }

    @Test
    public void setTypeSavesTheTypeAndRebuildsAVisibleLayer() {
        enabledAndPermitted(0).pause();
        overlay().setType(4);
        assertEquals(4, SettingsStore.Companion.getInstance().getCurrentType());
        assertTrue(overlay().isShowing());
        // Type 4 is a confetti type where type 0 was snowfall, so a confetti view shows that the
        // effect was swapped.
        assertTrue(overlayEffect() instanceof ConfettiView);
    }

    @Test
    public void confettiStartsFromEachTypesOwnPoint() throws Exception {
        Point screen = new Point(1080, 1920);
        int size = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.default_confetti_size);
        // Row t-1 holds type t's start, on a 1080 by 1920 screen. Type 2 starts just off the
        // top-left corner at (-size, -size). Type 3 starts at the top centre, x = 1080 / 2 = 540,
        // five sizes above the edge. Type 4 starts just off the top-right corner, x = 1080 + size.
        // Type 5 starts at the bottom centre, (540, 1920).
        int[][] expected = {{-size, -size}, {-size, -size}, {540, -size * 5}, {1080 + size, -size}, {540, 1920}};
        for (int type = 2; type <= 5; type++) {
            ConfettiSource source = source(type, screen);
            assertEquals("x of type " + type, expected[type - 1][0], source.x0);
            assertEquals("y of type " + type, expected[type - 1][1], source.y0);
        }
        // Type 1 rains from the whole top edge.
        ConfettiSource raining = source(1, screen);
        assertEquals(0, raining.x0);
        assertEquals(1080, raining.x1);
    }

    private static ConfettiSource source(int type, Point screen) throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The container gets the screen's size before the confetti is built in it.
        container.layout(0, 0, screen.x, screen.y);
        // Built directly, without showing the overlay, so only the source geometry is checked.
        CommonConfetti confetti = overlay().buildConfetti$magiclayer(container, type, screen);
        // The source is a private field of the confetti manager, read by reflection.
        Field source = confetti.getConfettiManager().getClass().getDeclaredField("confettiSource");
        source.setAccessible(true);
        return (ConfettiSource) source.get(confetti.getConfettiManager());
    }
}
