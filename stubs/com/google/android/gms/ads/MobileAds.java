// Stand-in for the ads SDK, which is not served here: reports itself started at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object status);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Passes null; the SDK passes an InitializationStatus.
        listener.onInitializationComplete(null);
    }
}
