package com.braronor.magiclayer;

public final class InterstitialCloseListener extends com.google.android.gms.ads.b_2 {
   final MainActivity activity;

   InterstitialCloseListener(MainActivity activity) {
      super();
      this.activity = activity;
   }

   /**
    * Opens About once a() is invoked; registered just before c() in onOptionsItemSelected.
    */
   @Override
   public void a() {
      MainActivity.openAbout(activity);
   }
}
