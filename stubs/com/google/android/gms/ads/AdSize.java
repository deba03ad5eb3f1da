// Stand-in for the ads SDK, which is not served here: a banner of the given width, 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        // Fixed at 50 dp; the SDK picks the height adaptively.
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
