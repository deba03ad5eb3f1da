/*
 * Wraps the Google Mobile Ads SDK for banner, native and interstitial ads, using the controller as
 * the Android Context for every view, resource and system service it needs. The constructor starts
 * SDK initialization. loadBannerAd sizes a container to an adaptive banner, fills it with a
 * loading label and swaps in the banner once it loads. loadNativeAd renders each native ad into a
 * TemplateView styled by AdStyle. Interstitial state lives in one field: a successful load stores
 * the ad and attaches the shared callback, while a failed load or a shown ad clears it, and
 * dismissal starts the next load.
 */
package com.prideria.magnifier.zoomhdcamera.adhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.prideria.magnifier.zoomhdcamera.R;

public class AdManager {
    private final Pasa_N_Ac controller;

    private InterstitialAd interstitialAd;
    private AdView bannerView;

    /**
     * Attached to every interstitial that loads. Clearing the field on show makes
     * getInterstitialAd return null until the reload started on dismissal completes, so one ad
     * object is never handed out twice.
     */
    FullScreenContentCallback interstitialCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            loadInterstitialAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
        }


        @Override
        public void onAdShowedFullScreenContent() {
            interstitialAd = null;
        }
    };

    public AdManager(Pasa_N_Ac controller) {
        this.controller = controller;

        // The initialization result is ignored; loads are issued later without waiting on it.
        MobileAds.initialize(controller, initializationStatus -> {
        });
    }

    /**
     * Placeholder label that fills the container while the banner is in flight; onAdLoaded removes
     * it by clearing the container.
     */
    private void addLoadingView(ViewGroup containerView) {
        TextView loadingView = new TextView(controller);
        loadingView.setText(R.string.ad_loading);
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        loadingView.setGravity(Gravity.CENTER);
        containerView.addView(loadingView);
    }

    /**
     * Adaptive banners take their width in dp, so the screen width in pixels is divided by the
     * density. For example, 1080 px at density 2.625 gives 411.43, truncated to 411 dp.
     */
    private AdSize buildAdSize() {
        Display display = ((WindowManager) controller.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(controller, adWidth);
    }

    /**
     * Each call creates a new AdView and replaces bannerView, so destroyBanner only reaches the
     * most recent one. If a banner resource string is missing, the Resources.NotFoundException is
     * printed and no request is sent.
     */
    public void loadBannerAd(ViewGroup container) {
        try {
            bannerView = new AdView(controller);
            bannerView.setAdUnitId(controller.getResources().getString(R.string.banner_ad_unit_id));

            AdSize adSize = buildAdSize();
            // The container must already carry layout params, for example from XML inflation,
            // because they are read and changed in place to the banner's pixel size.
            container.getLayoutParams().width = adSize.getWidthInPixels(controller);
            container.getLayoutParams().height = adSize.getHeightInPixels(controller);
            addLoadingView(container);
            bannerView.setAdSize(adSize);
            bannerView.setAdListener(new AdListener() {
                                         @Override
                                         public void onAdFailedToLoad(LoadAdError error) {
                                             super.onAdFailedToLoad(error);
                                         }

                                         @Override
                                         public void onAdLoaded() {
                                             // Clearing first drops the loading label and anything
                                             // else the container held, so the banner ends up as
                                             // its only child.
                                             container.removeAllViews();
                                             container.addView(bannerView);
                                         }

                                         @Override
                                         public void onAdClosed() {
                                         }


                                     }
            );

            AdRequest adRequest = new AdRequest.Builder().build();

            bannerView.loadAd(adRequest);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides by network type alone: a wifi or mobile active network gives true. A missing
     * ConnectivityManager, no active network or any other network type gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) controller.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each loaded native ad is inflated into a fresh native_ad_layout, styled and placed as the
     * only child of layout_native_ad, and the loading view is then hidden. If layout_native_ad is
     * null, the ad is inflated but never attached. On a failed load nothing changes, so a supplied
     * loading view stays as it was.
     */
    public void loadNativeAd(LinearLayout layout_native_ad, View layout_native_ad_loading) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(controller,
                    controller.getResources().getString(R.string.native_advanced));
            builder.forNativeAd(nativeAd -> {
                ColorDrawable cd = new ColorDrawable();
                // Only the background is set, so every other AdStyle value keeps its Java default.
                AdStyle.Builder styleBuilder = new AdStyle.Builder();

                styleBuilder.setBackground(cd);
                AdStyle styles = styleBuilder.build();

                LayoutInflater layoutInflater = (LayoutInflater) controller.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent because it is attached to layout_native_ad below,
                // after the template is filled.
                @SuppressLint("InflateParams") LinearLayout adView = (LinearLayout) layoutInflater.inflate(R.layout.native_ad_layout, null);

                TemplateView template = adView.findViewById(R.id.my_template);
                template.setVisibility(View.VISIBLE);
                template.setStyles(styles);
                template.setNativeAd(nativeAd);

                if (layout_native_ad != null) {
                    layout_native_ad.removeAllViews();
                    layout_native_ad.addView(adView);
                    layout_native_ad.setVisibility(View.VISIBLE);
                    if (layout_native_ad_loading != null) {
                        layout_native_ad_loading.setVisibility(View.GONE);
                    }
                }


            });

            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            };

            AdLoader adLoader = builder.withAdListener(adListener).build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void destroyBanner() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Null before any load succeeds, after a load fails and once the held ad has been shown.
     */
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Skipped entirely unless isNetworkAvailable reports wifi or mobile. The result arrives
     * asynchronously through the callback, so the field is not set when this method returns.
     */
    public void loadInterstitialAd() {
        if (!isNetworkAvailable()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(controller,
                controller.getResources().getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        ad.setFullScreenContentCallback(interstitialCallback);
                    }
                });
    }
}
