/*
 * Application class that keeps itself and one AdManager in static fields, so the static helpers
 * work from any screen. Ads are off once the preferences file "purchases" holds true under the
 * inapp_id string, which showInApp writes when the billing callback reports a payment. The banner
 * and native-ad helpers check that flag before touching the manager. ads() builds a new manager on
 * demand after destroyAds drops it.
 */
package com.prideria.magnifier.zoomhdcamera.adhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prideria.magnifier.zoomhdcamera.R;

/**
 * The application: starts the image loader and the one AdManager, and shows no ads once the
 * in-app purchase is kept.
 */
public class Pasa_N_Ac extends Application {
    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Pasa_N_Ac app;
    private static AdManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Initialised here, before any screen can call displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        startAds();
    }

    public static Context getAppContext() {
        return app;
    }

    private static AdManager startAds() {
        adManager = new AdManager(app);
        adManager.loadInterstitialAd();
        return adManager;
    }

    private static AdManager ads() {
        return adManager != null ? adManager : startAds();
    }

    private static SharedPreferences purchases() {
        return app.getSharedPreferences("purchases", MODE_PRIVATE);
    }

    private static boolean adsRemoved() {
        return purchases().getBoolean(app.getString(R.string.inapp_id), false);
    }

    public static void showBanner(ViewGroup container) {
        if (!adsRemoved()) ads().loadBannerAd(container);
    }

    public static void showNativeAd(LinearLayout layout, View loadingView) {
        if (!adsRemoved()) ads().loadNativeAd(layout, loadingView);
    }

    public static void showInterstitial(Activity activity) {
        // The manager is fetched, and built if needed, before the flag is checked, so a manager
        // exists even with ads removed.
        InterstitialAd ad = ads().getInterstitialAd();
        if (ad != null && !adsRemoved()) ad.show(activity);
    }

    public static void destroyBannerAd() {
        if (adManager != null) adManager.destroyBanner();
    }

    public static void destroyAds() {
        // Only drops the reference; the next ads() call builds a new manager and starts loading
        // its interstitial.
        adManager = null;
    }

    public static void showInApp(Activity activity) {
        BillingClient.launchBillingFlow(activity, app.getString(R.string.inapp_id), (productId, paid) -> {
            if (paid) {
                // apply writes to disk in the background, but the value is readable from the
                // preferences at once.
                purchases().edit().putBoolean(productId, true).apply();
            } else {
                Toast.makeText(activity, "The purchase did not go through", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
