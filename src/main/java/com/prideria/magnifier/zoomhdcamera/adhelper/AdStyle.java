/*
 * Holds display settings for a native ad template: backgrounds, text sizes, fonts and colors for
 * the headline, body, advertiser and call-to-action parts, plus an overall background. The only
 * writer is the nested Builder, which can set just the overall background, so every other value
 * reads as null for drawables and fonts and as 0 for sizes and colors.
 */
package com.prideria.magnifier.zoomhdcamera.adhelper;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class AdStyle {
    private ColorDrawable
            headlineBackground, bodyBackground, advertiserBackground, ctaBackground, background;
    private float headlineSize, bodySize, advertiserSize, ctaSize;
    private Typeface headlineFont, bodyFont, advertiserFont, ctaFont;
    private int headlineColor, bodyColor, ctaColor, advertiserColor;

    public ColorDrawable getHeadlineBackground() {
        return headlineBackground;
    }

    public float getHeadlineSize() {
        return headlineSize;
    }

    public Typeface getHeadlineFont() {
        return headlineFont;
    }

    public int getHeadlineColor() {
        return headlineColor;
    }

    public ColorDrawable getBackground() {
        return background;
    }

    public ColorDrawable getBodyBackground() {
        return bodyBackground;
    }

    public float getBodySize() {
        return bodySize;
    }

    public Typeface getBodyFont() {
        return bodyFont;
    }

    public int getBodyColor() {
        return bodyColor;
    }

    public ColorDrawable getCtaBackground() {
        return ctaBackground;
    }

    public float getCtaSize() {
        return ctaSize;
    }

    public Typeface getCtaFont() {
        return ctaFont;
    }

    public int getCtaColor() {
        return ctaColor;
    }

    public ColorDrawable getAdvertiserBackground() {
        return advertiserBackground;
    }

    public float getAdvertiserSize() {
        return advertiserSize;
    }

    public Typeface getAdvertiserFont() {
        return advertiserFont;
    }

    public int getAdvertiserColor() {
        return advertiserColor;
    }

    /**
     * Mutates one AdStyle created in its constructor instead of collecting values first.
     */
    public static class Builder {
        private AdStyle style;

        public Builder() {
            style = new AdStyle();
        }

        public Builder setBackground(ColorDrawable background) {
            style.background = background;
            return this;
        }

        /**
         * Returns the same instance the builder keeps, not a copy, so calling setBackground after
         * build changes a style that has already been handed out.
         */
        public AdStyle build() {
            return style;
        }
    }
}
