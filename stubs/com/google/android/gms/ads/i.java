package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial ad. With no ad network here a request loads at once, and
 * showing a loaded ad closes it at once and tells the listener.
 */
public class i {
    private String adUnitId;
    private boolean loaded;
    private b_2 listener;

    public i(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d_2 request) {
        loaded = adUnitId != null;
    }

    public boolean b() {
        return loaded;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.a();
        }
    }
}
