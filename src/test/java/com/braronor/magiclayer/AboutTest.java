/*
 * Robolectric tests of the About screen. They cover reaching it from the main screen's menu
 * through the interstitial ad, and where its Feedback, Privacy and Rate buttons send the user,
 * including when no app answers the first choice. Buttons are found by their text, and started
 * intents are read from the activity's shadow.
 */
package com.braronor.magiclayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class AboutTest extends AppTest {
    private static AboutActivity about() {
        // setup() takes the activity through create, start and resume, so its views can be
        // clicked.
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /** Taps the About screen's button with that text and gives the activity it started, if any. */
    private static Intent tap(AboutActivity about, String text) {
        // The buttons are taken to be siblings of the version label; the first Button whose text
        // matches is clicked.
        LinearLayout buttons = (LinearLayout) ((TextView) about.findViewById(R.id.version)).getParent();
        for (int index = 0; index < buttons.getChildCount(); index++) {
            if (buttons.getChildAt(index) instanceof Button && text.equals(((Button) buttons.getChildAt(index)).getText().toString())) {
                buttons.getChildAt(index).performClick();
                // Null when the click started nothing.
                return shadowOf(about).getNextStartedActivity();
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void aboutItemGoesThroughTheAdToAboutAndComingBackShowsALoadedAd() {
        MainActivity main = launchMain().get();
        InterstitialAd ad = MainActivity.getInterstitialAd(main);
        // Item 1 is the About item; clickMenuItem is true when the item was handled.
        assertTrue(shadowOf(main).clickMenuItem(1));
        assertNotSame("the loaded ad was shown and another loaded", ad, MainActivity.getInterstitialAd(main));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AboutActivity.class.getName(), opened.intent.getComponent().getClassName());
        // About is built from the very intent the main screen asked for, as the system would start
        // it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened.intent).setup().get();
        assertEquals("v1.0.3.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        ad = MainActivity.getInterstitialAd(main);
        // A cancelled result runs the main screen's result handling, which must swap the ad once
        // more.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(ad, MainActivity.getInterstitialAd(main));
    }

    @Test
    public void feedbackWritesAnEmailWithTheDeviceDetails() {
        Intent email = tap(about(), "Feedback");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@mail.example", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("VERSION = v1.0.3.0_4"));
    }

    @Test
    public void privacyOpensItsPageAndDoesNothingWhenNoAppCan() {
        AboutActivity about = about();
        assertEquals("https://developer.example/apps/privacy", tap(about, "Privacy").getDataString());
        // From here an intent that no activity resolves makes startActivity throw, so a null tap
        // shows the screen caught that and started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(about, "Privacy"));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebStorePage() throws Exception {
        AboutActivity about = about();
        assertEquals("market://details?id=com.braronor.magiclayer", tap(about, "Rate").getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The store scheme still has no handler but https now does, so the second tap must fall
        // back to the web page.
        installHandler(Intent.ACTION_VIEW, "https");
        assertEquals("https://play.google.com/store/apps/details?id=com.braronor.magiclayer", tap(about, "Rate").getDataString());
    }
}
