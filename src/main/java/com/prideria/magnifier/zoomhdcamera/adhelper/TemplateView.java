package com.prideria.magnifier.zoomhdcamera.adhelper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
     * Applies only the values that are set; null, 0 and 0f leave a view as it is.
     */
    public void setStyles(AdStyle styles) {
        if (styles.getBackground() != null) setBackground(styles.getBackground());
        style(headline, styles.getHeadlineFont(), styles.getHeadlineSize(), styles.getHeadlineColor(), styles.getHeadlineBackground());
        style(body, styles.getBodyFont(), styles.getBodySize(), styles.getBodyColor(), styles.getBodyBackground());
        style(advertiser, styles.getAdvertiserFont(), styles.getAdvertiserSize(), styles.getAdvertiserColor(), styles.getAdvertiserBackground());
        style(callToAction, styles.getCtaFont(), styles.getCtaSize(), styles.getCtaColor(), styles.getCtaBackground());
    }

    private static void style(TextView view, Typeface font, float size, int color, ColorDrawable background) {
        if (font != null) view.setTypeface(font);
        if (size != 0) view.setTextSize(size);
        if (color != 0) view.setTextColor(color);
        if (background != null) view.setBackground(background);
    }
}
