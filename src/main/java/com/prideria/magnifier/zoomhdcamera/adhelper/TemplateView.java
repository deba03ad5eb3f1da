/*
 * Builds a vertical LinearLayout of headline, body, advertiser and call-to-action views in that
 * fixed order. It fills their text from a NativeAd and applies an AdStyle's background.
 */
package com.prideria.magnifier.zoomhdcamera.adhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's headline, body, advertiser and call to action, styled by an AdStyle.
 */
public class TemplateView extends LinearLayout {
    private final TextView headline, body, advertiser, callToAction;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headline = addText(new TextView(context));
        body = addText(new TextView(context));
        advertiser = addText(new TextView(context));
        // Button extends TextView, so addText accepts it. The order of these calls fixes the child
        // indices 0 to 3 that callers can read.
        callToAction = addText(new Button(context));
    }

    private TextView addText(TextView view) {
        addView(view);
        return view;
    }

    public void setNativeAd(NativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        advertiser.setText(nativeAd.getAdvertiser());
        callToAction.setText(nativeAd.getCallToAction());
    }

    /**
     * Applies the background, the only value an AdStyle can hold.
     */
    public void setStyles(AdStyle styles) {
        // A null background leaves the current one in place.
        if (styles.getBackground() != null) setBackground(styles.getBackground());
    }
}
