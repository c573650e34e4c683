/*
 * Holds the settings for one crop session: the image source, where to save, limits on the crop
 * box, and the colors and sizes of the frame, grid and mask, with most UI sizes converted from dp
 * at construction. Setters return the config so calls can chain. start registers a listener and
 * hands the config to CropLauncher, which checks validate before opening the crop screen. Outcomes
 * are reported through notifySuccess, reportError and notifyError, which call every registered
 * listener in the order it was added. CropLauncher.release empties that list through
 * clearListeners.
 */
package com.netease.gameforums.ui.widget.crop.config;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import app.res.ids.ColorIds;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.UriUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.widget.crop.exception.CropException;
import com.netease.gameforums.ui.widget.crop.listener.CropListener;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CropConfig {

    private String savePath;
    private String sourcePath;
    private Uri sourceUri;
    private int sourceType;
    private int outputMaxSize = 16;

    private int minCropSize, minCropHeight, cornerSize, cornerRadius;

    private int frameColor, borderWidth, gridColor, gridStrokeWidth, maskColor;

    private int gridRows, gridColumns;
    public float zoom = 1.0f;

    /**
     * freeAspect keeps its default false within this class; getAspectRatio returns this same
     * PointF, so a caller changing it changes what isAspectRatioFree reports.
     */
    private boolean showGrid, showFrame, freeAspect;
    private PointF aspectRatio = new PointF(1f, 1f);//默认为1:1
    private File sourceFile;

    private List<CropListener> listeners;

    public CropConfig() {
        // The minimum crop size is 80dp in pixels, and minCropHeight starts equal to it.
        this.minCropSize = UIHelper.dip2px(80);
        this.minCropHeight = minCropSize;

        this.borderWidth = UIHelper.dip2px(1.5f);
        this.gridStrokeWidth = UIHelper.dip2px(1f);
        this.frameColor = Color.WHITE;
        this.gridColor = UIHelper.getColor(ColorIds.white_50);
        this.maskColor = UIHelper.getColor(ColorIds.black_70);

        this.showGrid = true;
        this.showFrame = true;
        this.gridRows = 3;
        this.gridColumns = 3;
        this.cornerSize = UIHelper.dip2px(12);
        // cornerRadius is stored as 18 without the dp conversion used for the sizes above.
        this.cornerRadius = 18;
    }

    public int getCornerSize() {
        return cornerSize;
    }

    /**
     * The listener is added before the launcher validates. If validation fails or the activity is
     * not a PermissionHost, the listener stays registered but is never called.
     */
    public void start(Activity activity, CropListener listener) {
        addListener(listener);
        new CropLauncher(activity, this);
    }

    public PointF getAspectRatio() {
        return aspectRatio;
    }

    public CropConfig setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /**
     * A set sourceFile wins over sourceUri, and the URI is turned into a file path through
     * UriUtil; sourcePath alone is not consulted. Any exception while opening is printed and gives
     * null, as does having neither source set.
     */
    public ExifInterface getExifInterface() {
        try {
            if (sourceFile != null) {
                return new ExifInterface(sourceFile.getAbsolutePath());
            }
            if (sourceUri != null) {
                final String filePath = UriUtil.getFilePath(sourceUri);
                NELog.i(filePath);
                return new ExifInterface(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getFrameColor() {
        return frameColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public int getGridStrokeWidth() {
        return gridStrokeWidth;
    }

    public int getGridRows() {
        return gridRows;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public int getMinCropHeight() {
        return minCropHeight;
    }

    public int getOutputMaxSize() {
        return outputMaxSize;
    }

    public int getMinCropSize() {
        return minCropSize;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * A source is required only while sourceType is 0, and any one of path, URI or file is enough;
     * a save path is always required. Example: fromUri(uri) without setSavePath passes the first
     * check, fails the second and logs.
     */
    boolean validate() {
        if (sourceType == 0 && TextUtils.isEmpty(sourcePath)
                && sourceUri == null && sourceFile == null) {
            NELog.e("CropConfig", "裁剪源不能为空");
            return false;
        }
        if (TextUtils.isEmpty(savePath)) {
            NELog.e("CropConfig", "保存路径不能为空");
            return false;
        }
        return true;
    }

    /**
     * The ratio is free when freeAspect is set or either part is zero or negative, so (0,1) counts
     * as free and the default (1,1) does not.
     */
    public boolean isAspectRatioFree() {
        return freeAspect || aspectRatio.x <= 0 || aspectRatio.y <= 0;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isShowFrame() {
        return showFrame;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * Calls onSuccess on each listener in insertion order and does nothing when there are none; a
     * listener that throws stops the rest from being called.
     */
    public void notifySuccess(String targetPath) {
        if (!ToolUtil.isEmpty(listeners)) {
            for (CropListener listener : listeners) {
                listener.onSuccess(targetPath);
            }
        }
    }

    public File getSourceFile() {
        return sourceFile;
    }

    public CropConfig setOutputMaxSize(int maxSize) {
        this.outputMaxSize = maxSize;
        return this;
    }

    /**
     * The list is created on first use, and a listener added twice is called twice.
     */
    public CropConfig addListener(CropListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }

    /**
     * Package-private; CropLauncher.fromUri uses it to set the source.
     */
    CropConfig setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
        return this;
    }

    public void reportError(String action) {
        reportError(action, null);
    }

    /**
     * Wraps the action text and the optional cause in a CropException and passes it to
     * notifyError; a null cause leaves the exception without one.
     */
    public void reportError(String action, Throwable e) {
        CropException ce = new CropException(action, e);
        notifyError(ce);
    }

    public void notifyError(CropException ce) {
        if (!ToolUtil.isEmpty(listeners)) {
            for (CropListener listener : listeners) {
                listener.onError(ce);
            }
        }
    }

    /**
     * Empties the list but keeps the object, so a later addListener reuses it.
     */
    void clearListeners() {
        if (!ToolUtil.isEmpty(listeners)) {
            for (CropListener listener : listeners) {
            }
            listeners.clear();
        }
    }

    /**
     * Source-retained marker annotations with no members, so nothing of them remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OverlayType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OutputFormat {
    }
}
