// Stand-in for the ads SDK, which is not served here: a native ad with placeholder texts.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /**
     * Fixed texts; the SDK's may be null.
     */
    public String getHeadline() {
        return "Ad headline";
    }

    public String getBody() {
        return "Ad body text";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public String getCallToAction() {
        return "Open";
    }
}
