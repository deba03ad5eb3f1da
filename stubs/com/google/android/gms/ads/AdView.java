// Stand-in for the ads SDK, which is not served here: a load shows a solid banner with the word
// "Ad" on the main thread; destroying hides it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setText("Ad");
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.rgb(255, 193, 7));
            // Throws if no listener was set, unlike the SDK.
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        setVisibility(View.GONE);
    }
}
