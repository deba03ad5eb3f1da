// Stand-in for the ads SDK, which is not served here: a(error) when an interstitial fails to
// load, b(ad) when it loads.
package com.google.android.gms.ads.b0;

import com.google.android.gms.ads.LoadAdError;

public abstract class b_2 {
    public abstract void a(LoadAdError loadAdError);

    public abstract void b(a ad);
}
