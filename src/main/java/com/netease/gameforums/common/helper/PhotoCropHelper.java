/*
 * Offers two static applyCrop overloads, one taking a CropConfig and the other a
 * PhotoHelper.MultiSelectOption, each alongside a PhotoHelper callback; neither body calls the
 * callback.
 */
package com.netease.gameforums.common.helper;

import androidx.annotation.NonNull;

import com.netease.gameforums.ui.widget.crop.config.CropConfig;

/**
 * 负责裁剪相关处理
 */
public final class PhotoCropHelper {
    public static void applyCrop(
            @NonNull PhotoHelper.PhotoCallback callback,
            CropConfig cropOptions
    ) {
    }

    public static void applyCrop(
            @NonNull PhotoHelper.PhotoCallback onPhotoListener,
            PhotoHelper.MultiSelectOption multiSelect
    ) {
    }
}
