/*
 * Works out the scale factors and offsets that place an image of a given size inside a container
 * the way the chosen ImageView scale type would. Callers set alignStart if needed, call calculate
 * with both sizes, then read scale, scaleX, scaleY, translationX, translationY and heightFit,
 * which only calculate writes. Offsets are in container units and come from the already scaled
 * image size, so they apply after scaling.
 */
package com.opensource.svgaplayer

import android.widget.ImageView
import kotlin.math.max

class ScaleCalculator {

    /**
     * Uniform factor for the chosen mode; for FIT_XY it is the larger of the two axis factors.
     */
    var scale = 1.0f
        private set
    var scaleX = 1.0f
        private set
    var scaleY = 1.0f
        private set
    var translationX = 0.0f
        private set
    var translationY = 0.0f
        private set
    /**
     * Set true by each branch that takes its factor from the container-to-image width ratio, false
     * otherwise.
     */
    var heightFit = false
        private set

    // For CENTER_CROP: offset by the whole overflow instead of half of it
    var alignStart = false

    /**
     * Restores identity values so each branch below only sets what it changes; FIT_START, for
     * example, leaves both offsets at zero.
     */
    private fun reset() {
        translationX = 0.0f
        translationY = 0.0f
        scaleX = 1.0f
        scaleY = 1.0f
        scale = 1.0f
        heightFit = false
    }

    fun calculate(
            containerWidth: Float,
            containerHeight: Float,
            imageWidth: Float,
            imageHeight: Float,
            scaleType: ImageView.ScaleType
    ) {
        // Returns before reset, so a zero size keeps the previous results and no ratio divides by
        // zero.
        if (containerWidth == 0.0f || containerHeight == 0.0f ||
                imageWidth == 0.0f || imageHeight == 0.0f) return
        reset()
        // Half the leftover space at the image's natural size, negative when the image is larger;
        // used by CENTER and the small-image CENTER_INSIDE case.
        val paddingHW = (containerWidth - imageWidth).div(2.0f)
        val paddingVH = (containerHeight - imageHeight).div(2.0f)

        // imageRatio above viewRatio means the image is relatively wider than the container.
        val imageRatio = imageWidth.div(imageHeight)
        val viewRatio = containerWidth.div(containerHeight)

        val viewRatioH = containerHeight.div(imageHeight)
        val viewRatioW = containerWidth.div(imageWidth)

        when (scaleType) {
            ImageView.ScaleType.CENTER -> {
                translationX = paddingHW
                translationY = paddingVH
            }
            // Fills the container and lets one side overflow; e.g. a 100x100 image in 200x100
            // takes the width factor 2, becomes 200x200, and gets translationY (100 - 200) / 2 =
            // -50, or -100 with alignStart.
            ImageView.ScaleType.CENTER_CROP -> {
                when {
                    imageRatio > viewRatio -> {
                        scale = viewRatioH
                        heightFit = false
                        scaleX = viewRatioH
                        scaleY = viewRatioH
                        translationX = containerWidth.minus(imageWidth.times(viewRatioH)).run {
                            if (alignStart) this else div(2.0f)
                        }
                    }
                    else -> {
                        scale = viewRatioW
                        heightFit = true
                        scaleX = viewRatioW
                        scaleY = viewRatioW
                        translationY = containerHeight.minus(imageHeight.times(viewRatioW)).run {
                            if (alignStart) this else div(2.0f)
                        }
                    }
                }
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // Strictly smaller on both sides: shown at natural size and centred, with scale
                // left at 1 by reset.
                if (imageWidth < containerWidth && imageHeight < containerHeight) {
                    translationX = paddingHW
                    translationY = paddingVH
                    return
                } else if (imageRatio > viewRatio) { // 图片宽高比大于 View 宽高比，说明填充高度时图片宽度更容易超过 View 宽度
                    scale = viewRatioW
                    heightFit = true
                    scaleX = viewRatioW
                    scaleY = viewRatioW
                    translationY = containerHeight.minus(imageHeight.times(viewRatioW)).div(2.0f)
                } else { // 填充高度
                    scale = viewRatioH
                    heightFit = false
                    scaleX = viewRatioH
                    scaleY = viewRatioH
                    translationX = containerWidth.minus(imageWidth.times(viewRatioH)).div(2.0f)
                }
            }
            // Fits entirely inside; e.g. 100x100 in 200x100 takes the height factor 1 and gets
            // translationX (200 - 100) / 2 = 50.
            ImageView.ScaleType.FIT_CENTER -> {
                when {
                    imageRatio > viewRatio -> {
                        scale = viewRatioW
                        heightFit = true
                        scaleX = viewRatioW
                        scaleY = viewRatioW
                        translationY = containerHeight.minus(imageHeight.times(viewRatioW)).div(2.0f)
                    }
                    else -> {
                        scale = viewRatioH
                        heightFit = false
                        scaleX = viewRatioH
                        scaleY = viewRatioH
                        translationX = containerWidth.minus(imageWidth.times(viewRatioH)).div(2.0f)
                    }
                }
            }
            // Same factors as FIT_CENTER but no offset, so the image sits at the top-left.
            ImageView.ScaleType.FIT_START -> {
                when {
                    imageRatio > viewRatio -> {
                        scale = viewRatioW
                        heightFit = true
                        scaleX = viewRatioW
                        scaleY = viewRatioW
                    }
                    else -> {
                        scale = viewRatioH
                        heightFit = false
                        scaleX = viewRatioH
                        scaleY = viewRatioH
                    }
                }
            }
            // Same factors as FIT_CENTER with the whole leftover as offset, pushing the image to
            // the right or bottom edge.
            ImageView.ScaleType.FIT_END -> {
                when {
                    imageRatio > viewRatio -> {
                        scale = viewRatioW
                        heightFit = true
                        scaleX = viewRatioW
                        scaleY = viewRatioW
                        translationY = containerHeight.minus(imageHeight.times(viewRatioW))
                    }
                    else -> {
                        scale = viewRatioH
                        heightFit = false
                        scaleX = viewRatioH
                        scaleY = viewRatioH
                        translationX = containerWidth.minus(imageWidth.times(viewRatioH))
                    }
                }
            }
            // Stretches each axis on its own; scale and heightFit follow whichever axis grows
            // more.
            ImageView.ScaleType.FIT_XY -> {
                scale = max(viewRatioH, viewRatioW)
                heightFit = viewRatioW > viewRatioH
                scaleX = viewRatioW
                scaleY = viewRatioH
            }
            else -> {
                // Any other scale type fits the width with no offset.
                scale = viewRatioW
                heightFit = true
                scaleX = viewRatioW
                scaleY = viewRatioW
            }
        }
    }
}
