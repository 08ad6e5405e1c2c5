/*
 * Application class that keeps a static reference to itself for code with no context, starts the
 * mobile ads SDK and tracks the screen orientation. When the orientation changes while the overlay
 * is showing, the overlay is hidden and shown again.
 */
package com.braronor.magiclayer;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.android.gms.ads.MobileAds;
import com.braronor.magiclayer.overlay.ConfettiOverlay;

public final class MagicApp extends Application {
   @SuppressLint("StaticFieldLeak")
   private static MagicApp instance;
   public static final Companion Companion = new Companion(null);
   /**
    * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT; onCreate overwrites it with the
    * real orientation.
    */
   private int orientation = 1;

   public static final MagicApp getInstance() {
      return instance;
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Only an orientation change restarts the overlay; other configuration changes, for example
      // a locale switch, leave it as it is.
      if (newConfig == null || newConfig.orientation != this.orientation) {
         if (ConfettiOverlay.Companion.getInstance().isShowing()) {
            ConfettiOverlay.Companion.getInstance().hide();
            ConfettiOverlay.Companion.getInstance().show(this);
         }

         this.orientation = newConfig.orientation;
      }

   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Set first so getInstance and Companion.getApp return this for anything created later;
      // before this line they return null.
      instance = this;
      Resources resources = this.getResources();
      this.orientation = resources.getConfiguration().orientation;
      MobileAds.initialize(this, this.getString(R.string.admob_appid));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }

      public final MagicApp getApp() {
         return MagicApp.getInstance();
      }
   }
}
