/*
 * Main screen with a two-column grid of six layer previews, a switch that turns the overlay on or
 * off and an About menu item. Interstitial ads appear on some transitions. Picking a layer shows a
 * blocking progress dialog and posts an ApplyLayerAction on the handler after a random delay;
 * onDestroy cancels it. The floating overlay is shown when this screen pauses and hidden when it
 * resumes, and the grid previews stop and restart along with it. Static accessors let the listener
 * classes in this package reach private fields and methods.
 */
package com.braronor.magiclayer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.braronor.magiclayer.overlay.ConfettiOverlay;
import com.braronor.magiclayer.permission.OverlayPermission;
import com.braronor.magiclayer.settings.SettingsStore;

public final class MainActivity extends AppCompatActivity implements PreviewAdapter.OnLayerSelectedListener {
   private PreviewAdapter adapter;
   /**
    * Set by SwitchGrantListener after it asks for the overlay permission.
    */
   private boolean permissionRequested;
   private SwitchCompat magicSwitch;
   private InterstitialAd interstitialAd;
   /**
    * Created on the main thread with the activity. It is used only for delayed layer applies, so
    * onDestroy can clear them all at once.
    */
   private final Handler handler = new Handler();
   /**
    * Holds the latest apply dialog so onDestroy can dismiss it.
    */
   private ProgressDialog progressDialog;

   public static final PreviewAdapter getAdapter(MainActivity activity) {
      return activity.adapter;
   }

   public static final void setPermissionRequested(MainActivity activity, boolean requested) {
      activity.permissionRequested = requested;
   }

   public static final InterstitialAd getInterstitialAd(MainActivity activity) {
      return activity.interstitialAd;
   }

   public static final SwitchCompat getSwitch(MainActivity activity) {
      return activity.magicSwitch;
   }

   public static final void openAbout(MainActivity activity) {
      activity.openAbout();
   }

   public static final void loadInterstitialAd(MainActivity activity) {
      activity.loadInterstitialAd();
   }

   private final void openAbout() {
      // Request code 111 tells onActivityResult to show an interstitial when the user comes back
      // from About.
      this.startActivityForResult(new Intent(this, AboutActivity.class), 111);
   }

   private final void loadInterstitialAd() {
      // A fresh instance replaces the field each time, so one that was already shown is not reused.
      this.interstitialAd = new InterstitialAd(this);
      this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
      this.interstitialAd.loadAd(new AdRequest.Builder().build());
   }

   @Override
   public void onLayerSelected(int index) {
      // The dialog cannot be cancelled; ApplyLayerAction dismisses it when the delayed apply runs,
      // or onDestroy does if the screen goes first.
      ProgressDialog dialog = ProgressDialog.show(this, this.getString(R.string.applying), "");
      dialog.setCancelable(false);
      this.progressDialog = dialog;
      // The action keeps the dialog so it can close it itself. With a random draw of 1200 the wait
      // is 4200 ms, and any wait falls between 3000 and 5999 ms.
      ApplyLayerAction action = new ApplyLayerAction(this, index, dialog);
      // The delay is 3000 ms plus whatever Random.Default.nextLong(3000L) returns.
      this.handler.postDelayed(new DelayedInvoker(action), 3000 + kotlin.random.Random.Default.nextLong(3000L));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 111) {
         // Each return from About may show an ad; a new one is then loaded for next time.
         if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            this.loadInterstitialAd();
         }
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This instance is replaced at once by loadInterstitialAd, so the one used later is the
      // second.
      this.interstitialAd = new InterstitialAd(this);
      this.loadInterstitialAd();
      this.setContentView(R.layout.activity_main);
      RecyclerView recyclerView = this.findViewById(R.id.recyclerView);
      this.adapter = new PreviewAdapter(this);
      this.adapter.setOnLayerSelectedListener(this);
      recyclerView.setAdapter(this.adapter);
      // Two columns with six adapter items make three rows.
      recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
      this.magicSwitch = this.findViewById(R.id.magic_switch);
      // If the overlay is allowed but the system permission is missing, the stored setting is
      // turned off before the switch reads its state on the next lines.
      boolean isAllow = ConfettiOverlay.Companion.getInstance().isOverlayAllowed();
      if (isAllow && !OverlayPermission.hasPermission(this)) {
         SettingsStore.Companion.getInstance().setEnabled(false);
      }

      this.magicSwitch.setChecked(ConfettiOverlay.Companion.getInstance().isOverlayAllowed());
      // The listener is attached after setChecked, so setting the initial state cannot open the
      // permission dialog.
      this.magicSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));
   }

   @Override
   protected void onDestroy() {
      // An apply still waiting is dropped with this screen, and its dialog is closed with it.
      this.handler.removeCallbacksAndMessages(null);
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Item id 1 is the About entry added in onPrepareOptionsMenu.
      if (item != null && item.getItemId() == 1) {
         if (this.interstitialAd.isLoaded()) {
            // With an ad loaded, About is opened later by InterstitialCloseListener instead of
            // directly.
            this.interstitialAd.setAdListener(new InterstitialCloseListener(this));
            this.interstitialAd.show();
            // Loading replaces the field, so the listener set above stays on the ad being shown,
            // and the new ad has none.
            this.loadInterstitialAd();
         } else {
            this.openAbout();
         }

         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Leaving the screen puts the overlay up only if it is allowed, not already showing and the
      // permission still holds.
      if (ConfettiOverlay.Companion.getInstance().isOverlayAllowed() && !ConfettiOverlay.Companion.getInstance().isShowing()
              && OverlayPermission.hasPermission(this)) {
         ConfettiOverlay.Companion.getInstance().show(this);
      }

      // Pausing the adapter rebinds every cell with empty preview frames while the screen is
      // hidden.
      this.adapter.pause();
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      MenuItem item;
      // This method runs each time the menu is prepared, and the findItem check stops the About
      // item from being added twice.
      if (menu != null && menu.findItem(1) == null) {
         item = menu.add(0, 1, 0, R.string.about);
         if (item != null) {
            item = item.setIcon(R.drawable.ic_about);
            if (item != null) {
               item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
         }
      }

      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The floating overlay is removed while this screen is in front.
      if (ConfettiOverlay.Companion.getInstance().isOverlayAllowed() && ConfettiOverlay.Companion.getInstance().isShowing()) {
         ConfettiOverlay.Companion.getInstance().hide();
      }

      this.adapter.resume();
   }
}
