/*
 * SVGA image view that loads an animation from an asset name or a URL through one shared parser,
 * and only when playback or a frame step is asked for. startSvgaAnimation and stepToFrameIndex
 * reuse the SVGADrawable already shown while the source is unchanged; otherwise they decode
 * asynchronously, install a drawable carrying any dynamic images, then play or step. The animating
 * flag lets stopSvgaAnimation cause a decode that finishes later to be discarded. After a setter
 * changes the source, later requests decode again instead of reusing the drawable.
 */
package com.netease.cc.widget.svgaimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGAImageView;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CCSVGAImageView extends SVGAImageView {
    private static final String LOG_TAG = "CCSVGAImageView";

    /**
     * Shared by every instance and taken from SvgaParserHolder in the static initializer. The
     * parser is built from whatever CCGRoomSDKMgr.mContext holds when this class is first loaded.
     */
    @SuppressLint("StaticFieldLeak")
    private static SVGAParser svgaParser;

    /**
     * Set by startSvgaAnimation and cleared by stopSvgaAnimation or a decode error. The start
     * callback checks it before installing its result.
     */
    private boolean animating = false;
    /**
     * Set by setAssetsName or setSvgaUrl when the reference differs. Once true,
     * isSvgaDrawableShowing reports false and every request decodes again.
     */
    private boolean sourceChanged = false;
    private String assetsName;
    private String svgaUrl;
    /**
     * Bitmaps keyed by the image key passed to SVGADynamicEntity.setDynamicImage. When the map is
     * empty, setSvgaDrawable builds a plain SVGADrawable.
     */
    private final HashMap<String, Bitmap> dynamicImages = new HashMap<>();

    static {
        svgaParser = SvgaParserHolder.getSvgaParser();
    }

    public CCSVGAImageView(Context context) {
        super(context);
    }

    public CCSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context cxt = context.getApplicationContext();
        TypedArray a = cxt.obtainStyledAttributes(attrs, R.styleable.CCSVGAImageView);
        assetsName = a.getString(R.styleable.CCSVGAImageView_svga_asset_name);
        setLoops(a.getInt(R.styleable.CCSVGAImageView_svga_loops, -1));
        a.recycle();
    }

    /**
     * Unlike the two-argument constructor, this one does not read svga_loops.
     */
    public CCSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Context cxt = context.getApplicationContext();
        TypedArray a = cxt.obtainStyledAttributes(attrs, R.styleable.CCSVGAImageView);
        assetsName = a.getString(R.styleable.CCSVGAImageView_svga_asset_name);
        a.recycle();
    }

    /**
     * The asset name wins over the URL. With neither set, nothing is decoded and the callback is
     * never invoked. A malformed URL or a decode-call exception is logged here without calling the
     * callback, so animating stays true.
     */
    private void loadSvga(SVGAParser.ParseCompletion callback) {
        try {
            if (assetsName != null) {
                svgaParser.decodeFromAssets(assetsName, callback);
            } else if (svgaUrl != null) {
                URL url = new URL(svgaUrl);
                svgaParser.decodeFromURL(url, callback);
            }
        } catch (Exception ex) {
            Log.error(LOG_TAG, "loadSvga", ex, true);
        }
    }

    /**
     * Empty strings count as no source here, although loadSvga tests only for null.
     */
    private boolean hasSource() {
        return !TextUtils.isEmpty(assetsName) || !TextUtils.isEmpty(svgaUrl);
    }

    private boolean isSvgaDrawableShowing() {
        Drawable drawable = getDrawable();
        // A pending source change overrides a drawable that is still showing, so the old animation
        // is not replayed.
        return !sourceChanged && drawable != null && drawable instanceof SVGADrawable;
    }

    private void setSvgaDrawable(SVGAVideoEntity videoItem) {
        if (dynamicImages.size() > 0) {
            SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
            for (Map.Entry<String, Bitmap> image : dynamicImages.entrySet()) {
                dynamicItem.setDynamicImage(image.getValue(), image.getKey());
            }
            SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
            setImageDrawable(drawable);
        } else {
            SVGADrawable drawable = new SVGADrawable(videoItem);
            setImageDrawable(drawable);
        }
    }

    public void startSvgaAnimation() {
        animating = true;
        if (isSvgaDrawableShowing()) {
            startAnimation();
        } else if (hasSource()) {
            loadSvga(new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // If stop was called before decoding finished, the result is dropped and no
                    // drawable is installed.
                    if (animating) {
                        if (videoItem.getVideoSize() != null) {
                            // The view is resized to the video's aspect ratio before the drawable
                            // is set.
                            adjustSizeByRatio(videoItem.getVideoSize().getWidth(), videoItem.getVideoSize().getHeight());
                        }
                        setSvgaDrawable(videoItem);
                        CCSVGAImageView.this.startAnimation();
                        Log.debug(LOG_TAG, String.format("startAnimation : %s", videoItem));
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.error(LOG_TAG, "startSVGAAnimation", ex, true);
                    // Clears animating so that a later start tries to load again.
                    stopSvgaAnimation();
                }
            });
        }
    }

    public void stopSvgaAnimation() {
        animating = false;
        Log.debug(LOG_TAG, "stopSVGAAnimation");
        if (isAnimating()) {
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.debug(LOG_TAG, String.format(Locale.getDefault(), "onDetachedFromWindow: %d", hashCode()));
    }

    public void setAssetsName(String name) {
        // Compares references, so an equal name held in a different String object still counts as
        // a change. Setting an asset clears the URL, so only one source is active.
        if (assetsName != name) {
            sourceChanged = true;
        }
        this.assetsName = name;
        this.svgaUrl = null;
    }

    public void setSvgaUrl(String url) {
        // Mirrors setAssetsName: a reference comparison, and the asset name is cleared.
        if (svgaUrl != url) {
            sourceChanged = true;
        }
        this.svgaUrl = url;
        this.assetsName = null;
    }

    /**
     * Does not touch animating, so a decode started here is always applied, even after
     * stopSvgaAnimation.
     */
    public void stepToFrameIndex(int index) {
        Log.debug(LOG_TAG, String.format(Locale.getDefault(), "stepToFrame, index: %d", index));
        Drawable drawable = getDrawable();
        if (isSvgaDrawableShowing()) {
            SVGAVideoEntity videoItem = ((SVGADrawable) drawable).getVideoItem();
            checkAndStepToFrame(videoItem, index);
        } else if (hasSource()) {
            loadSvga(new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (videoItem != null) {
                        setSvgaDrawable(videoItem);
                        checkAndStepToFrame(videoItem, index);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.error(LOG_TAG, "stepToFrame", ex, true);
                }
            });
        }
    }

    private void checkAndStepToFrame(SVGAVideoEntity videoItem, int index) {
        // Only the upper bound is checked. For a video with 30 frames, index 30 is logged as
        // invalid and index 29 is stepped to.
        if (videoItem != null && index < videoItem.getFrames()) {
            stepToFrame(index, false);
        } else {
            Log.warn(LOG_TAG, String.format(Locale.getDefault(), "checkAndStepToFrame, invalid index: %d", index));
        }
    }

    /**
     * If only height is WRAP_CONTENT, the height is derived from the current width; if only width
     * is, the width is derived from the height. Both or neither wrapping leaves the layout
     * unchanged, as do non-positive ratios. Example: width 300 px, video 750x1334 gives a height
     * of (int)(300*1334/750) = 533. Before layout, getWidth() is 0, which yields a height of 0.
     */
    private void adjustSizeByRatio(double ratioWidth, double ratioHeight) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        int adjustMode = 0;
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            adjustMode = 2;
        } else if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            adjustMode = 1;
        }
        switch (adjustMode) {
            case 1:
                lp.height = (int) (this.getWidth() * ratioHeight / ratioWidth);
                this.setLayoutParams(lp);
                break;
            case 2:
                lp.width = (int) (this.getHeight() * ratioWidth / ratioHeight);
                this.setLayoutParams(lp);
                break;
        }
    }
}
