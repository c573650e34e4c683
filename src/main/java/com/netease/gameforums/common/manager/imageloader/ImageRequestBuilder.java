/*
 * Collects the settings for one Glide image request and turns them into a RequestOptions when the
 * image is loaded. Builders come from create(), which clones a static prototype and resets every
 * field, so each request starts with its own RequestOptions holding the default placeholder and
 * error drawables. The placeholder and error setters write to that RequestOptions straight away.
 * applyOptions reads radii from the target view, builds one transformation chain for circle crop
 * and rounded corners, and sets placeholder, error and caching. applyOptions writes view radii and
 * rounded drawables back into the builder's own fields, so the builder keeps them after it runs.
 */
package com.netease.gameforums.common.manager.imageloader;

import app.base.core.R;
import app.AppContext;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.manager.imageloader.CircleCropTransformation;
import com.netease.gameforums.ui.manager.imageloader.ImageLoadHooks;
import com.netease.gameforums.ui.manager.imageloader.RoundedCornersTransformation;
import com.netease.gameforums.ui.utils.ImageUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载请求建造者，里面包含了所有支持的加载方式和配置
 */
@SuppressLint("All")
public class ImageRequestBuilder implements Cloneable {

    //默认占位图
    private static final ColorDrawable defaultPlaceholderDrawable = new ColorDrawable(UIHelper.getColor(R.color.color_loading));

    static {
        // Gives the shared default placeholder a fixed 50dp square bounds; every builder that
        // keeps the default uses this same instance.
        defaultPlaceholderDrawable.setBounds(new Rect(0, 0, UIHelper.dip2px(50.0F), UIHelper.dip2px(50.0F)));
    }

    //默认错误图
    private static final Drawable defaultErrorDrawable = UIHelper.getDrawable(R.drawable.ic_error);

    /**
     * Only a template: create() clones it and resets every field on each call, so nothing set here
     * reaches a request.
     */
    private static final ImageRequestBuilder prototype = new ImageRequestBuilder();

    /**
     * Shared base options; createDefaultOptions hands out clones, so changing a builder's options
     * never changes this instance.
     */
    static RequestOptions defaultRequestOptions = new RequestOptions()
            .placeholder(defaultPlaceholderDrawable)
            .error(defaultErrorDrawable);

    /**
     * Transparent drawable used by setEmptyDrawables in place of the placeholder or error image.
     */
    public static Drawable emptyDrawable = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Returns a Glide clone so each builder can change its options freely; if cloning throws, it
     * builds a new instance with the same placeholder and error.
     */
    public static RequestOptions createDefaultOptions() {
        try {
            return defaultRequestOptions.clone();
        } catch (Exception e) {
        }
        return new RequestOptions().placeholder(defaultPlaceholderDrawable).error(defaultErrorDrawable);
    }

    /**
     * The constructor is private, so this is the public way to get a builder, with every field at
     * its default.
     */
    public static ImageRequestBuilder create() {
        return prototype.clone();
    }


    ImageLoadHooks.LoadListener loadListener;

    ImageView.ScaleType scaleType;

    ImageOptions callback;

    Drawable errorDrawable;

    Drawable placeholderDrawable;

    //复数圆角
    int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    //单数圆角
    int radius;

    /**
     * Extra transformations put at the front of the chain in applyOptions; null or empty adds
     * nothing.
     */
    List<Transformation> transformations;

    //为 true 时占位图和错误图也会被处理成圆角 Drawable
    boolean cornerRadiusEnabled = false;

    /**
     * In applyOptions this flag only controls caching: false skips the memory cache and turns off
     * the disk cache.
     */
    boolean crossFadeEnabled = true;

    //启用圆形图片
    boolean circleCrop = false;

    /**
     * This builder's own options; the placeholder and error setters write into it at once, and
     * applyOptions adds the transformations and sets placeholder and error again from the fields.
     */
    RequestOptions requestOptions;

    /**
     * A non-zero single radius takes precedence over the four corner values in applyOptions and
     * rounds all corners.
     */
    public ImageRequestBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageRequestBuilder setLoadListener(ImageLoadHooks.LoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public ImageRequestBuilder setPlaceholder(@DrawableRes int resId) {
        return setPlaceholder(UIHelper.getDrawable(resId));
    }

    public ImageRequestBuilder setError(@DrawableRes int resId) {
        return setError(UIHelper.getDrawable(resId));
    }

    /**
     * Kept in the field as well, because applyOptions may replace it with a rounded copy and sets
     * it again from there.
     */
    public ImageRequestBuilder setPlaceholder(Drawable drawable) {
        placeholderDrawable = drawable;
        requestOptions.placeholder(drawable);
        return this;
    }

    public ImageRequestBuilder setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageRequestBuilder setError(Drawable drawable) {
        errorDrawable = drawable;
        requestOptions.error(drawable);
        return this;
    }

    public void loadInto(View target, Object model) {
        ImageLoaderManager.INSTANCE.loadImageInternal(target, model, this);
    }

    private ImageRequestBuilder(){
        requestOptions = createDefaultOptions();
    }

    public ImageRequestBuilder setCallback(ImageOptions callback) {
        this.callback = callback;
        return this;
    }

    public ImageRequestBuilder setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    @Override
    protected ImageRequestBuilder clone() {
        try {
            // super.clone copies fields shallowly, so without the resets below every clone would
            // share and change the prototype's RequestOptions.
            ImageRequestBuilder clone = (ImageRequestBuilder) super.clone();
            clone.loadListener = null;
            clone.errorDrawable = defaultErrorDrawable;
            clone.placeholderDrawable = defaultPlaceholderDrawable;
            clone.topLeftRadius = 0;
            clone.topRightRadius = 0;
            clone.bottomLeftRadius = 0;
            clone.bottomRightRadius = 0;
            clone.radius = 0;
            clone.crossFadeEnabled = true;
            clone.requestOptions = createDefaultOptions();
            clone.cornerRadiusEnabled = false;
            clone.circleCrop = false;
            clone.scaleType = null;
            clone.callback = null;
            clone.transformations = null;
            return clone;
        } catch (Exception e) {
        }
        // Used only when cloning throws; it gives a builder built by the constructor instead of
        // reset copy fields.
        return new ImageRequestBuilder();
    }


    /**
     * 将占位图和/或错误图替换为透明的空 Drawable
     *
     * @param clearPlaceholder 是否替换占位图
     * @param clearError       是否替换错误图
     * @return 当前建造者
     */
    public ImageRequestBuilder setEmptyDrawables(boolean clearPlaceholder, boolean clearError) {
        // Goes through the setters so both the stored field and requestOptions get the transparent
        // drawable.
        if (clearPlaceholder) {
            setPlaceholder(emptyDrawable);
        }
        if (clearError) {
            setError(emptyDrawable);
        }
        return this;
    }

    /**
     * True when any radius field is non-zero, negative values included.
     */
    boolean hasRadius() {
        return radius != 0 ||
                topLeftRadius != 0 ||
                topRightRadius != 0 ||
                bottomLeftRadius != 0 ||
                bottomRightRadius != 0;
    }

    void applyOptions(View target, Object model) {

        // String.valueOf turns a null model into the text "null" for the key.
        if (target instanceof ImageLoadHooks.ImageLoadView) {
            ((ImageLoadHooks.ImageLoadView) target).setKey(String.valueOf(model));

            if (loadListener != null) {
                ((ImageLoadHooks.ImageLoadView) target).setListener(loadListener);
            }
        }
        // Builds a new list on each call, so the builder's own transformations list is never
        // changed.
        List<Transformation> transforms = new ArrayList<>();

        if (!ToolUtil.isEmpty(this.transformations)) {
            transforms.addAll(this.transformations);
        }
        // The builder's circle flag adds a transformation but does not round the placeholder or
        // error drawables; only the view shape case below does.
        if (circleCrop) {
            transforms.add(new CircleCropTransformation());
        }


        if (target instanceof NEImageView) {
            NEImageView ivTarget = (NEImageView) target;
            //圆形
            if (ivTarget.getShape() == 1) {
                transforms.add(new CircleCrop());
                roundDrawables(0.0f, true);
            } else {
                //自定义view绘制圆角
                topLeftRadius = topLeftRadius == 0 ? ivTarget.getTopLeftRadius() : topLeftRadius;
                topRightRadius = topRightRadius == 0 ? ivTarget.getTopRightRadius() : topRightRadius;
                bottomLeftRadius = bottomLeftRadius == 0 ? ivTarget.getBottomLeftRadius() : bottomLeftRadius;
                bottomRightRadius = bottomRightRadius == 0 ? ivTarget.getBottomRightRadius() : bottomRightRadius;
                radius = radius == 0 ? ivTarget.getRadius() : radius;
            }
        }

        if (hasRadius()) {
            RoundedCornersTransformation.CornerType type;
            if (radius != 0) {
                type = RoundedCornersTransformation.CornerType.ALL;
            } else {
                // When getCornerType returns null, no corner transformation is added and the
                // drawables are not rounded.
                type = RoundedCornersTransformation.getCornerType(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
            }
            if (type != null) {
                float maxRadius = 0;
                // A single radius is used for every rounded corner, so the largest corner wins:
                // corners 4, 0, 0, 12 give 12.
                if (radius == 0) {
                    maxRadius = Math.max(Math.max(Math.max(topLeftRadius, topRightRadius), bottomLeftRadius), bottomRightRadius);
                } else {
                    maxRadius = radius;
                }
                // Uses the ImageView's current scale type; targets that are not ImageViews fall
                // back to FIT_CENTER.
                if (target instanceof ImageView) {
                    transforms.add(new RoundedCornersTransformation((int) maxRadius, 0, type, ((ImageView) target).getScaleType()));
                } else {
                    transforms.add(new RoundedCornersTransformation((int) maxRadius, 0, type, ImageView.ScaleType.FIT_CENTER));
                }
                roundDrawables(maxRadius, false);
            }
        }

        // The whole chain goes in one MultiTransformation in list order: extra ones, circle crop,
        // then corners; with an empty list any earlier transform stays.
        if (!ToolUtil.isEmpty(transforms)) {
            requestOptions.transform(new MultiTransformation((List) transforms));
        }
        // Placeholder and error are set again because roundDrawables may have swapped in rounded
        // copies.
        requestOptions.placeholder(placeholderDrawable)
                .error(errorDrawable)
                .skipMemoryCache(!crossFadeEnabled)
                .diskCacheStrategy(crossFadeEnabled ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
    }

    /**
     * Does nothing unless cornerRadiusEnabled is true; the radius is ignored when isCircle is
     * true.
     */
    private void roundDrawables(float radius, boolean isCircle) {
        if (!cornerRadiusEnabled) {
            return;
        }
        this.placeholderDrawable = roundDrawable(placeholderDrawable, radius, isCircle);
        this.errorDrawable = roundDrawable(errorDrawable, radius, isCircle);
    }

    private Drawable roundDrawable(Drawable source, float radiiRadius, boolean isCircle) {
        Drawable result = source;
        if (result == null) {
            return null;
        }
        int width = result.getIntrinsicWidth();
        int height = result.getIntrinsicHeight();
        Bitmap.Config config =
                Bitmap.Config.ARGB_8888;

        Bitmap bitmap = null;
        // Drawables without a positive intrinsic size, such as a ColorDrawable, which reports -1,
        // get no pool bitmap, and null is passed on.
        if (width > 0 && height > 0) {
            bitmap = Glide.get(AppContext.getAppContext()).getBitmapPool().get(width, height, config);
        }

        Bitmap temp = ImageUtil.drawableToBitmap(source, bitmap);
        // If conversion gives null, the source drawable is returned unchanged.
        if (temp != null) {
            try {
                Glide.get(AppContext.getAppContext()).getBitmapPool().put(bitmap);
            } catch (Exception e) {
                NELog.e(e);
            }
            // Wraps the bitmap in a RoundedBitmapDrawable that is either circular or has the given
            // corner radius.
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(AppContext.getResources(), temp);
            if (isCircle) {
                drawable.setCircular(true);
            } else {
                drawable.setCornerRadius(radiiRadius);
            }
            result = drawable;
        }

        return result;
    }
}
