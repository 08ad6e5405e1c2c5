/*
 * Robolectric tests of the main screen: its start state, the preview grid following the activity's
 * pause and resume, the Apply flow with its timed dialog, and the action bar switch. Each is tried
 * with and without the overlay permission, which is set through ShadowSettings.setCanDrawOverlays.
 * Saved state is read back through SettingsStore.
 */
package com.braronor.magiclayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.braronor.magiclayer.settings.SettingsStore;
import com.github.jinatonic.confetti.ConfettiView;
import com.google.android.gms.ads.InterstitialAd;

import e.a.a.SnowfallView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {
    private static SettingsStore settings() {
        // A new store on each call, over the same preferences the screen writes.
        return SettingsStore.Companion.getInstance();
    }

    private static AlertDialog permissionDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Fails unless the newest dialog is a showing one with the permission title.
        assertEquals("Missing permission", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    private static void assertOverlaySettingsOpened(MainActivity main) {
        // A frame passes first, so work queued by the button has run before the newest started
        // activity is read.
        frames(1);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:com.braronor.magiclayer", intent.getDataString());
    }

    private static ViewGroup preview(MainActivity main, int cell) {
        // The frame inside a cell whose first child is the effect view.
        return grid(main).findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.fl_preview);
    }

    @Test
    public void startShowsActionBarSwitchAndGridOfSixLabelledCells() {
        MainActivity main = launchMain().get();
        assertSame(RuntimeEnvironment.getApplication(), MagicApp.Companion.getApp());
        assertNotNull(main.getSupportActionBar());
        MenuItem about = shadowOf(main).getOptionsMenu().findItem(1);
        assertEquals("About", about.getTitle().toString());
        assertNotNull(about.getIcon());
        assertFalse(((SwitchCompat) main.findViewById(R.id.magic_switch)).isChecked());
        assertEquals(6, grid(main).getAdapter().getItemCount());
        // Six cells in two columns make three rows.
        assertEquals(2, ((GridLayoutManager) grid(main).getLayoutManager()).getSpanCount());
        // Cell 0 reads Current because the saved type starts at 0; the other five offer Apply.
        assertEquals("Current", label(main, 0).getText().toString());
        for (int cell = 1; cell < 6; cell++) {
            assertEquals("Apply", label(main, cell).getText().toString());
        }
    }

    @Test
    public void eachCellPlaysItsEffectClearedWhilePausedAndBackOnResume() {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        // Type 0 plays snowfall and types 1 to 5 play confetti, so only cell 0 differs.
        assertTrue(preview(main, 0).getChildAt(0) instanceof SnowfallView);
        for (int cell = 1; cell < 6; cell++) {
            assertTrue("cell " + cell, preview(main, cell).getChildAt(0) instanceof ConfettiView);
        }
        controller.pause();
        // Within three frames of pause every preview frame is empty; resume brings the effects
        // back within as many.
        frames(3);
        for (int cell = 0; cell < 6; cell++) {
            assertEquals(0, preview(main, cell).getChildCount());
        }
        controller.resume();
        frames(3);
        assertTrue(preview(main, 0).getChildAt(0) instanceof SnowfallView);
        assertTrue(preview(main, 5).getChildAt(0) instanceof ConfettiView);
    }

    @Test
    public void applyWaitsThreeToSixSecondsThenSavesRelabelsAndShowsTheAd() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = launchMain().get();
        InterstitialAd ad = MainActivity.getInterstitialAd(main);
        label(main, 3).performClick();
        Dialog applying = ShadowDialog.getLatestDialog();
        assertTrue(applying instanceof ProgressDialog && applying.isShowing());
        // Back presses and outside touches can't dismiss the applying dialog.
        assertFalse(shadowOf(applying).isCancelable());
        // 185 frames are 2960 ms, just under three seconds, and nothing is saved yet. 190 more
        // make 375 frames, 6000 ms, by which the save must be done. So the apply lands between
        // three and six seconds after the click.
        frames(185);
        assertEquals(0, settings().getCurrentType());
        frames(190);
        assertEquals(3, settings().getCurrentType());
        assertFalse(applying.isShowing());
        assertEquals("Layer applied", ShadowToast.getTextOfLatestToast());
        // Three frames let the grid rebind its labels after the save.
        frames(3);
        assertEquals("Current", label(main, 3).getText().toString());
        assertEquals("Apply", label(main, 0).getText().toString());
        assertNotSame("the loaded ad was shown and another loaded", ad, MainActivity.getInterstitialAd(main));
    }

    @Test
    public void applyIsDroppedWithItsDialogWhenTheScreenIsDestroyedMeanwhile() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = launchMain();
        label(controller.get(), 3).performClick();
        Dialog applying = ShadowDialog.getLatestDialog();
        // Destroying the screen dismisses the dialog at once. 400 frames, 6400 ms, then outlast
        // the longest wait, and still no save or toast may follow.
        controller.pause().stop().destroy();
        assertFalse(applying.isShowing());
        frames(400);
        assertEquals(0, settings().getCurrentType());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyOnTheCurrentCellDoesNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = launchMain().get();
        label(main, 0).performClick();
        // No dialog at all: clicking the current type starts no apply.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void applyWithoutPermissionAsksForItAndGrantOpensItsSettings() {
        MainActivity main = launchMain().get();
        // Permission was never granted, so the click raises the permission dialog rather than the
        // progress one.
        label(main, 2).performClick();
        AlertDialog dialog = permissionDialog();
        // The negative button just closes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frames(3);
        assertFalse(dialog.isShowing());
        label(main, 2).performClick();
        permissionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOverlaySettingsOpened(main);
        // Granting only opens the settings screen; the chosen type is not saved.
        assertEquals(0, settings().getCurrentType());
    }

    @Test
    public void switchSavesTheLayerOnAndOffWithPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        SwitchCompat magic = launchMain().get().findViewById(R.id.magic_switch);
        // With permission, each click writes the new state straight to the settings.
        magic.performClick();
        assertTrue(settings().isEnabled());
        magic.performClick();
        assertFalse(settings().isEnabled());
    }

    @Test
    public void switchWithoutPermissionAsksForItAndTurnsBackOff() {
        MainActivity main = launchMain().get();
        SwitchCompat magic = main.findViewById(R.id.magic_switch);
        magic.performClick();
        // Without permission the click is undone: the switch goes back off and nothing is saved.
        assertFalse(magic.isChecked());
        assertFalse(settings().isEnabled());
        permissionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOverlaySettingsOpened(main);
    }

    @Test
    public void switchStartsFromTheSavedStateResetWhenPermissionWasLost() {
        // Saved before launch, so the screen reads it at start.
        settings().setEnabled(true);
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(((SwitchCompat) launchMain().get().findViewById(R.id.magic_switch)).isChecked());
        // The second launch finds the permission gone: the switch starts off and the saved flag is
        // cleared as well.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(((SwitchCompat) launchMain().get().findViewById(R.id.magic_switch)).isChecked());
        assertFalse(settings().isEnabled());
    }
}
