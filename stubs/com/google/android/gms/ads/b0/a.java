// Stand-in for the ads SDK's interstitial, which is not served here: a load answers with an ad on
// the main thread; showing it reports shown, then dismissed.
package com.google.android.gms.ads.b0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class a {
    private FullScreenContentCallback callback;

    public static void a(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a()));
    }

    public void b(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        callback.e();
        callback.b();
    }
}
