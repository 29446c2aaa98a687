package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads listener (an ad service, not rebuilt). */
public class AdListener {
    public void onAdClosed() {
    }
}
