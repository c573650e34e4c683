/*
 * Scales, and optionally fades, ViewPager pages by their position relative to the centred page,
 * where 0 is centred and -1 or 1 is one page to the side. The setters return this for chaining,
 * and alpha changes only apply after setAlphaEnabled(true).
 */
package com.netease.gameforums.ui.widget.transformer;

import android.view.View;

import androidx.annotation.FloatRange;
import androidx.viewpager.widget.ViewPager;

public class BannerPageTransformer implements ViewPager.PageTransformer {
    private boolean alphaEnabled = false;
    private float maxScale = 1f;
    private float minScale = 0.85f;
    private float minAlpha = 0f;
    private float maxAlpha = 1f;

    public BannerPageTransformer() {
    }

    public BannerPageTransformer setMaxAlpha(float maxAlpha) {
        this.maxAlpha = maxAlpha;
        return this;
    }

    public BannerPageTransformer setMaxScale(@FloatRange(from = 0.0D, to = 1.0D) float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public BannerPageTransformer setMinAlpha(@FloatRange(from = 0.0D, to = 1.0D) float minAlpha) {
        this.minAlpha = minAlpha;
        return this;
    }

    public BannerPageTransformer setMinScale(@FloatRange(from = 0.0D, to = 1.0D) float minScale) {
        this.minScale = minScale;
        return this;
    }

    @Override
    public void transformPage(View view, float position) {
        if (this.alphaEnabled) {
            if (position <= -1f) {
                view.setAlpha(minAlpha);
            } else if (position <= 1f) {
                if (position < 0f) {
                    view.setAlpha(minAlpha + (position + 1f) * (maxAlpha - minAlpha));
                } else {
                    view.setAlpha(minAlpha + (1f - Math.abs(position)) * (maxAlpha - minAlpha));
                }
            } else {
                view.setAlpha(minAlpha);
            }
        }
        if (position <= 1f) {
            // Example with the defaults: position 0.5 gives 0.85 + 0.5 × 0.15 = 0.925, and
            // position 0 gives maxScale.
            float scaleFactor = minScale + (1 - Math.abs(position)) * (maxScale - minScale);
            view.setScaleX(scaleFactor);
            if (position > 0f) {
                // Nudges side pages toward the centre by twice the scale factor in pixels, a shift
                // of at most 2 pixels when maxScale is 1.
                view.setTranslationX(-scaleFactor * 2f);
            } else if (position < 0f) {
                view.setTranslationX(scaleFactor * 2f);
            }
            view.setScaleY(scaleFactor);
        } else {
            // Pages more than one step to the right are reset to full size.
            view.setScaleX(1f);
            view.setScaleY(1f);
        }

    }

    public BannerPageTransformer setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
        return this;
    }
}
