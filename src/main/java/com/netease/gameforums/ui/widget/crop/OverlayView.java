/*
 * Draws a crop frame over the padded content area and lets the user resize it by its four corners
 * or drag it as a whole. setConfig copies colors, widths and grid counts into the paints, then
 * sizes the frame to the configured aspect ratio, centered; if the view has no width yet, a flag
 * bit defers that sizing to onLayout. onDraw dims everything outside the frame (a rectangle or
 * circle), draws grid, frame and corner marks, and stores the enlarged corner hit areas that
 * onTouchEvent tests later. Drags change cropRect within bounds, and the listener hears of the
 * rect again when the finger lifts.
 */
package com.netease.gameforums.ui.widget.crop;

import app.res.ids.PublishEntryLauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.widget.crop.listener.CropRectListener;
import com.netease.gameforums.ui.widget.crop.config.CropConfig;

public class OverlayView extends View {
    /**
     * Content width and height inside the padding, set in onLayout; zero until the first layout,
     * which is what setAspectRatio checks.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * 裁剪范围
     */
    private RectF cropRect;
    /**
     * Padded content rectangle from onLayout; every drag is clamped to it.
     */
    private final RectF bounds = new RectF();
    /**
     * 缩放拖动点
     */
    private final RectF[] handles = new RectF[]{
            new RectF(), new RectF(), new RectF(), new RectF()
    };

    /**
     * Scratch rect shared by the corner-mark clipping in drawGuides and the candidate rect in
     * dragCropRect.
     */
    private final RectF tempRect = new RectF();

    /**
     * Four floats (x0, y0, x1, y1) per grid line; stays null until applyConfig sizes it.
     */
    private float[] guideLines = null;
    /**
     * Bit 1 is set while a touch gesture is under way; bit 0x10000 marks an aspect ratio that
     * still has to be applied once the view is laid out.
     */
    private int flags = 0;

    /**
     * -1 means nothing is grabbed, 0 to 3 a corner in handles order, 4 the inside of the frame.
     */
    private int activeHandle = -1;
    /**
     * -1 is the sentinel for no earlier touch point; a body drag bails out on it.
     */
    private float lastTouchX = -1;
    private float lastTouchY = -1;

    private CropRectListener cropListener;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadowPaint;
    private Paint guidePaint;
    private Paint overlayPaint;
    private Path circlePath;
    private CropConfig cropConfig;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cropRect = new RectF();

        // These widths and colors are defaults; applyConfig replaces those of borderPaint and
        // guidePaint, while shadowPaint and overlayPaint keep the stroke widths set here.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(UIHelper.dip2px(2f));
        borderPaint.setColor(Color.WHITE);

        // Twice the frame stroke, used only for the thick corner marks.
        shadowPaint = new Paint(borderPaint);
        shadowPaint.setStrokeWidth(borderPaint.getStrokeWidth() * 2f);

        guidePaint = new Paint(borderPaint);
        guidePaint.setStrokeWidth(UIHelper.dip2px(1f));
        guidePaint.setColor(UIHelper.getColor(PublishEntryLauncher.white_50));

        // Inherits the stroke style, so in circle mode the circle is drawn as an outline in the
        // mask color.
        overlayPaint = new Paint(guidePaint);
        overlayPaint.setColor(UIHelper.getColor(PublishEntryLauncher.black_70));

        circlePath = new Path();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

    }

    public void setConfig(CropConfig cropConfig) {
        // onDraw draws nothing until a config is set, and setAspectRatio reads the config once the
        // view has a width, so this should run before the frame is used.
        this.cropConfig = cropConfig;
        applyConfig();
    }

    private void applyConfig() {
        borderPaint.setStrokeWidth(cropConfig.getBorderWidth());
        borderPaint.setColor(cropConfig.getFrameColor());
        guidePaint.setStrokeWidth(cropConfig.getGridStrokeWidth());
        guidePaint.setColor(cropConfig.getGridColor());
        overlayPaint.setColor(cropConfig.getMaskColor());
        // One line per grid row and column, four floats each; 2 rows and 2 columns give 16 floats.
        guideLines = new float[cropConfig.getGridRows() * 4 + cropConfig.getGridColumns() * 4];
        setAspectRatio(cropConfig.getAspectRatio());
        invalidate();
    }


    /**
     * Fits the largest rect of the ratio into the content area and centers it. Example: a 1000 x
     * 800 area with 16:9 gives height 562 and a vertical offset of 119; with 1:2 the height 2000
     * is too big, so it takes height 800, width 400 and a horizontal offset of 300.
     */
    public void setAspectRatio(PointF pointF) {
        if (pointF == null) {
            return;
        }
        if (viewWidth <= 0) {
            // Not laid out yet, so the sizing is deferred; onLayout sees this bit and calls back
            // with the config's ratio.
            flags |= 0x10000;
        } else {
            // The ratio starts at 1:1. Only when isAspectRatioFree() is false is the point's x/y
            // used. A y of zero gives an infinite ratio and a zero-height rect.
            float ratio1x1 = 1;
            if (!cropConfig.isAspectRatioFree()) {
                ratio1x1 = pointF.x / pointF.y;
            }
            int setHeight = (int) (viewWidth / ratio1x1);
            // 如果计算出来的高度大于视图可用高度，以视图可用高度为基准
            if (setHeight > viewHeight) {
                setHeight = viewHeight;
                int ratioWidth = (int) (viewHeight * ratio1x1);
                int offset = (viewWidth - ratioWidth) / 2;
                cropRect.set(getPaddingLeft() + offset, getPaddingTop(), getPaddingLeft() + ratioWidth + offset, getPaddingTop() + setHeight);
            } else {
                int offset = (viewHeight - setHeight) / 2;
                cropRect.set(getPaddingLeft(), getPaddingTop() + offset, getPaddingLeft() + viewWidth, getPaddingTop() + setHeight + offset);
            }
            if (cropListener != null) {
                // The second argument is true here as after a corner resize; only a body drag
                // reports false.
                cropListener.onRectChanged(cropRect, true);
            }
            updateCirclePath();
        }
        invalidate();
    }


    /**
     * 遮罩
     */
    private void drawDimmedArea(Canvas canvas) {
        // With a transparent mask nothing is dimmed and, in circle mode, no circle outline is
        // drawn either.
        if (cropConfig.getMaskColor() == Color.TRANSPARENT) {
            return;
        }
        canvas.save();
        // Clipping with DIFFERENCE leaves the crop shape out, so the fill below darkens only what
        // lies outside it; restore then lifts the clip.
        switch (cropConfig.getOutputMaxSize()) {
            // 圆形
            case 17:
                canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
                break;
            // 矩形
            case 16:
                canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
                break;
        }
        canvas.drawColor(cropConfig.getMaskColor());
        canvas.restore();
        if (cropConfig.getOutputMaxSize() == 17) {
            // Same radius as updateCirclePath, so the outline follows the edge of the undimmed
            // hole.
            float radius = Math.min(cropRect.width(), cropRect.height()) / 2f;
            canvas.drawCircle(cropRect.centerX(), cropRect.centerY(), radius, overlayPaint);
        }
    }

    /**
     * 绘制裁剪框
     */
    private void drawGuides(Canvas canvas) {
        if (cropConfig.isShowGrid()) {
            int count = 0;
            for (int i = 0; i < cropConfig.getGridRows(); i++) {
                guideLines[count++] = cropRect.left;
                // Rows sit at evenly spaced fractions of the height: 2 rows give lines at 1/3 and
                // 2/3 of it.
                guideLines[count++] = cropRect.height() * ((float) (i + 1) / (cropConfig.getGridRows() + 1)) + cropRect.top;
                guideLines[count++] = cropRect.right;
                guideLines[count++] = cropRect.height() * ((float) (i + 1) / (cropConfig.getGridRows() + 1)) + cropRect.top;
            }
            for (int i = 0; i < cropConfig.getGridColumns(); i++) {
                guideLines[count++] = cropRect.width() * ((float) (i + 1) / (cropConfig.getGridColumns() + 1)) + cropRect.left;
                guideLines[count++] = cropRect.top;
                guideLines[count++] = cropRect.width() * ((float) (i + 1) / (cropConfig.getGridColumns() + 1)) + cropRect.left;
                guideLines[count++] = cropRect.bottom;
            }
            canvas.drawLines(guideLines, guidePaint);
        }
        int cornerSize = cropConfig.getCornerSize();
        if (cropConfig.isShowFrame()) {
            canvas.drawRect(cropRect, borderPaint);
            // The two clips cut away a cross, the frame shrunk by cornerSize on one axis and grown
            // on the other, so the thick stroke below survives only in the corner squares.
            canvas.save();
            tempRect.set(cropRect);
            tempRect.inset(cornerSize, -cornerSize);
            canvas.clipRect(tempRect, Region.Op.DIFFERENCE);
            tempRect.set(cropRect);
            tempRect.inset(-cornerSize, cornerSize);
            canvas.clipRect(tempRect, Region.Op.DIFFERENCE);
            canvas.drawRect(cropRect, shadowPaint);
            canvas.restore();
        }
        // Hit areas follow the frame as drawn; touches before the first draw see them empty.
        handles[0].set(cropRect.left, cropRect.top, cropRect.left + cornerSize, cropRect.top + cornerSize);
        handles[1].set(cropRect.right - cornerSize, cropRect.top, cropRect.right, cropRect.top + cornerSize);
        handles[2].set(cropRect.right - cornerSize, cropRect.bottom - cornerSize, cropRect.right, cropRect.bottom);
        handles[3].set(cropRect.left, cropRect.bottom - cornerSize, cropRect.left + cornerSize, cropRect.bottom);
        for (RectF rectF : handles) {
            // Grows each hit area by 10 px on every side so a corner is easier to grab.
            rectF.inset(-10, -10);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropConfig == null) {
            return;
        }
        drawDimmedArea(canvas);
        drawGuides(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // viewWidth, viewHeight and bounds all exclude padding, matching the offsets
        // setAspectRatio adds back.
        super.onLayout(changed, left, top, right, bottom);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getWidth() - getPaddingRight();
        int paddingBottom = getHeight() - getPaddingBottom();
        viewWidth = paddingRight - paddingLeft;
        viewHeight = paddingBottom - paddingTop;
        if ((flags & 0x10000) != 0 && cropConfig != null) {
            flags &= ~0x10000;
            setAspectRatio(cropConfig.getAspectRatio());
        }
        bounds.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A frame with no area takes no touches, so events pass on to whatever lies beneath.
        if (cropRect == null || cropRect.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flags |= 1;
                activeHandle = findHandleAt(x, y);
                lastTouchX = activeHandle == -1 ? -1 : x;
                lastTouchY = activeHandle == -1 ? -1 : y;
                // Taking the down only when a corner or the body is hit is what makes Android
                // deliver the later move and up events here.
                return activeHandle != -1;
            case MotionEvent.ACTION_MOVE:
                dragCropRect(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (cropListener != null) {
                    // Reports true unless the gesture dragged the body (4).
                    cropListener.onRectChanged(cropRect, activeHandle < 4);
                }
                flags &= ~1;
                activeHandle = -1;
                lastTouchX = -1;
                lastTouchY = -1;
                return false;
            default:
                return false;
        }
        // Stored after each move, so a body drag moves by the step since the previous event, not
        // since the down.
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    public OverlayView setCropListener(CropRectListener cropListener) {
        this.cropListener = cropListener;
        return this;
    }

    /**
     * 判断触摸点落在哪个拖动点上（0-3），落在裁剪区域内返回4，否则返回-1
     */
    private int findHandleAt(float x, float y) {
        int index = 0;
        // Corners are tested before the body, so a touch in a corner area that also lies inside
        // the frame resizes rather than moves.
        for (RectF cell : handles) {
            if (cell.contains(x, y)) {
                return index;
            }
            index += 1;
        }
        return cropRect.contains(x, y) ? 4 : -1;
    }

    private void updateCirclePath() {
        if (cropConfig.getOutputMaxSize() != 17){
            return;
        }
        // Only circle mode keeps this path; it is rebuilt wherever cropRect changes so the clip in
        // drawDimmedArea matches.
        circlePath.rewind();
        circlePath.addCircle(cropRect.centerX(), cropRect.centerY(), Math.min(cropRect.width(), cropRect.height()) / 2f, Path.Direction.CW);
    }

    /**
     * 根据当前拖动点缩放裁剪框，或在拖动区域内时平移裁剪框
     */
    private void dragCropRect(float x, float y) {
        // Also stops move events that arrive without a grabbed handle.
        if (activeHandle < 0 || activeHandle > 4) {
            return;
        }
        tempRect.set(cropRect);
        if (activeHandle < 4) {
            // 是否需要限制宽高比
            if (!cropConfig.isAspectRatioFree()) {
                // 限制在容器范围内
                x = NumberUtils.range(x, bounds.left, bounds.right);
                y = NumberUtils.range(y, bounds.top, bounds.bottom);
                // With a fixed ratio only x is kept from the finger and y follows from the new
                // width through scaleToOutput. Example for corner 0 with zoom 1.5: right 900 and x
                // 300 give width 600, height 400 and y = bottom - 400.
                switch (activeHandle) {
                    case 0:
                        y = cropRect.bottom - scaleToOutput(cropRect.right - x);
                        break;
                    case 1:
                        y = cropRect.bottom - scaleToOutput(x - cropRect.left);
                        break;
                    case 2:
                        y = cropRect.top + scaleToOutput(x - cropRect.left);
                        break;
                    case 3:
                        y = cropRect.top + scaleToOutput(cropRect.right - x);
                        break;
                }
            }
            // The derived y can fall outside the content area, so both coordinates are clamped
            // again.
            x = NumberUtils.range(x, bounds.left, bounds.right);
            y = NumberUtils.range(y, bounds.top, bounds.bottom);
        }
        // A corner resize must leave the frame larger than twice the corner size and the
        // configured minimum; with cornerSize 20 and a minimum of 30 the width must exceed 40.
        float minWidth = Math.max(cropConfig.getCornerSize() << 1, cropConfig.getMinCropSize());
        float minHeight = Math.max(cropConfig.getCornerSize() << 1, cropConfig.getMinCropHeight());
        switch (activeHandle) {
            case 0:
                tempRect.set(x, y, cropRect.right, cropRect.bottom);
                break;
            case 1:
                tempRect.set(cropRect.left, y, x, cropRect.bottom);
                break;
            case 2:
                tempRect.set(cropRect.left, cropRect.top, x, y);
                break;
            case 3:
                tempRect.set(x, cropRect.top, cropRect.right, y);
                break;
            case 4:
                if (lastTouchX == -1 || lastTouchY == -1) {
                    return;
                }
                float offsetX = x - lastTouchX;
                float offsetY = y - lastTouchY;
                if (tempRect.left >= bounds.left
                        && tempRect.right <= bounds.right) {
                    // 保证裁剪范围依旧在容器内
                    if (offsetX > 0 ? bounds.right - tempRect.right > offsetX : tempRect.left - bounds.left > -offsetX) {
                        tempRect.offset(offsetX, 0);
                    }
                }
                if (tempRect.top >= bounds.top
                        && tempRect.bottom <= bounds.bottom) {
                    if (offsetY > 0 ? bounds.bottom - tempRect.bottom > offsetY : tempRect.top - bounds.top > -offsetY) {
                        tempRect.offset(0, offsetY);
                    }
                }
                break;
        }
        // Skips the redraw when clamping or the gap check left the rect as it was.
        if (tempRect.equals(cropRect)) {
            return;
        }
        if (activeHandle == 4) {
            cropRect.set(tempRect);
            updateCirclePath();
            invalidate();
        } else {
            // A resize that would go below the minimum, or past the opposite edge (negative width
            // or height), is dropped and the frame keeps its last valid size.
            if (tempRect.width() > minWidth && tempRect.height() > minHeight) {
                cropRect.set(tempRect);
                updateCirclePath();
                invalidate();
            }
        }
    }


    /**
     * Divides by the config's zoom, turning a width into the height a fixed ratio allows.
     */
    float scaleToOutput(float size) {
        return size / cropConfig.zoom;
    }
}
