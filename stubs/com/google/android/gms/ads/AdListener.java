/*
 * Only onAdClosed exists here, unlike the SDK's listener, which has more callbacks.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad listener: onAdClosed() is told when a shown ad closes. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
