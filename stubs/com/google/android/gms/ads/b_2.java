package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad listener: a() is told when a shown ad closes. */
public abstract class b_2 {
    public void a() {
    }
}
