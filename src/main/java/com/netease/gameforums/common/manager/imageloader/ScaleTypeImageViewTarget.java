/*
 * Glide target that sets the ImageView to a chosen scale type before each resource is set on it.
 */
package com.netease.gameforums.common.manager.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * 设置 Drawable 前先把 ImageView 切换为指定的 ScaleType
 */
public class ScaleTypeImageViewTarget extends DrawableImageViewTarget {
    private ImageView.ScaleType scaleType;

    public ScaleTypeImageViewTarget(ImageView view, ImageView.ScaleType scaleType) {
        super(view);
        this.scaleType = scaleType;
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        // A null scale type would make ImageView.setScaleType throw, so callers must pass one.
        if (view != null) {
            this.view.setScaleType(scaleType);
        }
        super.setResource(resource);
    }
}
