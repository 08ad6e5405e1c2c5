/*
 * Static helpers that send the user to outside apps, an email composer and the store listing, plus
 * a dp-to-pixel conversion. sendFeedbackEmail builds a device report as the message body and
 * passes it to sendEmail. Both launch helpers add FLAG_ACTIVITY_NEW_TASK and swallow
 * ActivityNotFoundException, so on a device with no matching app the call simply returns.
 */
package com.braronor.magiclayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class AppUtils {
   public static final int dpToPx(float dp, DisplayMetrics metrics) {
      // The result is rounded, e.g. 100 dp at density 2.75 gives 275 px.
      return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
   }

   public static final void sendFeedbackEmail(Context context) {
      // System resources supply the screen size here, so no app context is needed for it.
      Resources system = Resources.getSystem();
      DisplayMetrics displayMetrics = system.getDisplayMetrics();
      // The body starts with four blank lines before the report, giving lines such as "SCREEN  =
      // 1080X1920"; the version tag always ends in "_4".
      sendEmail(context, "feedback@mail.example", "\n\n\n\nMODEL = " + Build.MODEL + "_" + Build.BRAND + "\nOS = " + Build.VERSION.RELEASE + "\nVERSION = v1.0.3.0" + "_" + 4 + "\nSCREEN  = " + displayMetrics.widthPixels + "X" + displayMetrics.heightPixels + "\nAPP = " + "Magic Layer");
   }

   public static final void openAppInStore(Context context, String pkgName) {
      // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity. If no
      // app handles market links, the web store page is tried next.
      Intent playIntent = (new Intent(Intent.ACTION_VIEW)).setData(Uri.parse("market://details?id=" + pkgName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      try {
         context.startActivity(playIntent);
      } catch (ActivityNotFoundException e) {
         try {
            // The same intent is reused with only its data swapped, so the new-task flag carries
            // over to the web link.
            context.startActivity(playIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
         } catch (ActivityNotFoundException ignored) {
            return;
         }
      }

   }

   public static final void sendEmail(Context context, String emailAddress, String msg) {
      Intent emailIntent = (new Intent(Intent.ACTION_SENDTO)).setData(Uri.parse("mailto:" + emailAddress)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // A null or empty message leaves EXTRA_TEXT unset, so the composer opens with no body.
      if (!TextUtils.isEmpty(msg)) {
         emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
      }

      try {
         context.startActivity(emailIntent);
      } catch (ActivityNotFoundException ignored) {
         return;
      }

   }
}
