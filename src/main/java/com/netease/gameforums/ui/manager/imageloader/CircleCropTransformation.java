package com.netease.gameforums.ui.manager.imageloader;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops the image to the circle inside its bounds.
 */
public class CircleCropTransformation extends CircleCrop {
}
