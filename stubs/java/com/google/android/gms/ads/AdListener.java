/* Stand-in for the Mobile Ads listener (an ad service, not rebuilt). */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
