// Stand-in for the ads SDK, which is not served here: b() is dismissed, e() is shown.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void e() {
    }
}
