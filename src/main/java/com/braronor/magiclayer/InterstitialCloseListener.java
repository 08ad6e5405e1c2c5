package com.braronor.magiclayer;

public final class InterstitialCloseListener extends com.google.android.gms.ads.AdListener {
   final MainActivity activity;

   InterstitialCloseListener(MainActivity activity) {
      super();
      this.activity = activity;
   }

   /**
    * Opens About once the ad closes; registered just before show() in onOptionsItemSelected.
    */
   @Override
   public void onAdClosed() {
      MainActivity.openAbout(activity);
   }
}
