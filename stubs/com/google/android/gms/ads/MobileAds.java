/*
 * initialize ignores both arguments, while the SDK starts its ad services here.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point, which no registry here serves. There is no ad network
 * here, so initialising has nothing to set up.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
