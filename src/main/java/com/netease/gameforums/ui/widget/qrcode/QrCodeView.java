/*
 * Wraps a camera preview, a scan-frame controller and a point drawer into a scanner that grabs
 * single preview frames and decodes barcodes from a cropped region with ZXing. It reports results,
 * errors and low-light state to a ScanCallback on the main thread. startScan opens a camera and
 * starts a timer that asks the camera for one frame every scanPeriod ms. onPreviewFrame pushes
 * that frame into a serialized subject, whose subscriber rotates it for portrait, decodes it and
 * calls notifyResult. The decoding and started flags are shared by the camera callback,
 * computation threads and UI thread: they drop frames while one is being decoded and silence
 * results after stopScan. For QR codes that are small within the scan box, the camera zoom is
 * animated and the decoded text is delivered only when the zoom ends.
 */
package com.netease.gameforums.ui.widget.qrcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;

import app.rx.RxUtils;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class QrCodeView extends FrameLayout implements Camera.PreviewCallback {

    /**
     * Ring of the last four frame brightness averages, written through brightnessIndex; starting
     * every slot at 255 means low light can only be reported after four dark samples. Being
     * static, it is shared by every QrCodeView instance.
     */
    static final long[] brightnessSamples = {255, 255, 255, 255};
    CameraPreviewSurface previewSurface;
    QRCodeControllerView controllerView;
    DrawerView drawerView;

    Camera camera;
    /**
     * True while a frame is in the decode pipeline; onPreviewFrame drops new frames while it is
     * set, and notifyResult or notifyError clear it.
     */
    AtomicBoolean decoding = new AtomicBoolean(false);
    Subject<byte[]> frameSubject;
    MultiFormatReader reader;

    boolean started;
    QRCodeType codeType = QRCodeType.TWO_DIMENSION;
    Map<DecodeHintType, ?> decodeHints;
    /**
     * Starts as a facing constant (0 is CAMERA_FACING_BACK) read by openDefaultCamera; openCamera
     * overwrites it with the index of the camera it opens.
     */
    int cameraId = 0;
    int brightnessIndex = 0;
    /**
     * Period of the timer that re-arms the one-shot preview callback, so at most one frame per
     * period is offered for decoding.
     */
    int scanPeriod = 300;//ms
    Disposable decodeDisposable;
    Disposable timerDisposable;
    boolean qrEnabled = true;
    ScanCallback scanCallback;
    ZoomListener zoomListener;
    long lastZoomTime = 0;
    ValueAnimator zoomAnimator;
    boolean drawLocationPoints = false;
    long lastFrameTime;

    public QrCodeView(@NonNull Context context) {
        this(context, null);
    }

    public QrCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initReader();
        registerLifecycle(context);
    }

    /**
     * The started guard turns repeated posted calls from startScan into no-ops, and
     * releaseResources first disposes any previous subject, subscription and timer.
     */
    private void startDecoding() {
        if (started) {
            return;
        }
        releaseResources();
        started = true;
        // Runs before frameSubject exists; onPreviewFrame ignores frames until the subject is set,
        // and the timer below requests a frame again at once.
        requestPreviewFrame();
        // Serialized because onNext comes from the camera callback thread while the subscriber
        // runs on computation threads; BUFFER keeps every pushed frame instead of dropping any.
        frameSubject = PublishSubject.<byte[]>create().toSerialized();
        decodeDisposable = frameSubject.toFlowable(BackpressureStrategy.BUFFER)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .subscribe(data -> {
                    // Marks a decode in progress so onPreviewFrame stops feeding frames until
                    // notifyResult or notifyError clears the flag.
                    decoding.compareAndSet(false, true);
                    if (data == null) {
                        return;
                    }
                    // Read once into a local because stopScan can null the field from the UI
                    // thread while this decode runs.
                    Camera currentCamera = camera;
                    Camera.Size cameraResolution;
                    try {
                        cameraResolution = currentCamera.getParameters().getPreviewSize();
                    } catch (RuntimeException e) {
                        // The camera may have been cleared or released by stopScan meanwhile.
                        if (started) {
                            notifyError(e);
                        } else {
                            // Scan already stopped: the flag is cleared without posting an error
                            // to the callback.
                            decoding.set(false);
                        }
                        return;
                    }
                    int width = cameraResolution.width;
                    int height = cameraResolution.height;
                    if (previewSurface.isPortrait()) {//竖屏调整byte渲染
                        // Rotates the Y plane 90 degrees clockwise: source pixel (x, y) lands in
                        // row x, column height-1-y of a height-wide image. With width 4 and height
                        // 2, pixel (0, 0) goes to index 1 and pixel (3, 1) to index 6; only the
                        // first width*height bytes are filled, the rest stay zero.
                        byte[] rotatedData = new byte[data.length];
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++)
                                rotatedData[x * height + height - y - 1] = data[x + y * width];
                        }
                        // Width and height are swapped to match the rotated buffer before cropping
                        // and decoding.
                        int temp = width;
                        width = height;
                        height = temp;
                        data = rotatedData;
                    }
                    // A failed decode yields null, which is still passed on, so the callback
                    // receives onResult(null) for frames without a readable code.
                    notifyResult(decodeFrame(data, width, height));
                }, this::notifyError);

        // Fires immediately and then every scanPeriod ms; each tick re-arms the one-shot preview
        // callback, which is what drives frames into onPreviewFrame.
        timerDisposable = Observable.interval(0, scanPeriod, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.computation())
                        .doOnNext((Consumer<Long>) aLong -> requestPreviewFrame())
                        .subscribe();
    }

    private void initViews(Context context) {
        inflate(context, LayoutIds.widget_qrcode, this);
        previewSurface = findViewById(ViewIds.view_camera);
        controllerView = findViewById(ViewIds.view_qrcontroller);
        drawerView = findViewById(ViewIds.view_drawer);
        controllerView.bindQrCodeView(this);
        // The preview surface forwards its own frames for brightness checks too; they share the
        // 200 ms throttle in checkBrightness with frames seen in onPreviewFrame.
        previewSurface.setPreviewFrameListener(this::checkBrightness);
    }

    /**
     * Ties scanning to the hosting activity only when that activity is a LifecycleOwner; otherwise
     * nothing here stops the scan automatically.
     */
    private void registerLifecycle(Context context){
        Activity activity = ActivityUtil.getActivity(context);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleObserver() {
                boolean paused;

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                void onStop() {
                    paused = true;
                    controllerView.pauseScan();
                    stopScan();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void destroy() {
                    paused = false;
                    stopScan();
                    // Dropping the callback makes notifications posted after destruction return
                    // early.
                    scanCallback = null;
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                void onStart() {
                    // Restarts only if this observer stopped the scan on ON_STOP, so ON_START
                    // never starts a scan that was not running before.
                    if (paused) {
                        startScan();
                        controllerView.resumeScan();
                        paused = false;
                    }
                }

            });
        }
    }

    /**
     * Stops frame flow but keeps the camera: started is cleared first so in-flight decodes and
     * notifyResult see the scan as stopped, then the subscription, subject and timer are disposed
     * and the pending one-shot callback is cleared.
     */
    private void releaseResources() {
        started = false;
        RxUtils.disposeQuietly(decodeDisposable);
        if (frameSubject != null) {
            frameSubject.onComplete();
            frameSubject = null;
        }
        decodeDisposable = null;
        RxUtils.disposeQuietly(timerDisposable);
        timerDisposable = null;
        if (null != camera) {
            try {
                camera.setOneShotPreviewCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the zoom update listener from writing camera parameters after detach.
        if(null != zoomAnimator){
            zoomAnimator.cancel();
        }
    }

    public QrCodeView setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
        return this;
    }

    void notifyZoomListener(){
        if(zoomListener != null){
            zoomListener.onZoomFinished();
        }
    }

    /** A pinch (zoom gesture) on the scanner tells the zoom listener when it ends. */
    private final ScaleGestureDetector zoomGesture = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    notifyZoomListener();
                }
            });

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch events are consumed when the detector handles them; anything else falls through to
        // the FrameLayout.
        return zoomGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }

    //-------------------\\ API \\-----------------------------
    public QrCodeView setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
        return this;
    }

    public boolean isQrEnabled() {
        return qrEnabled;
    }

    public void startScan() {
        if (started) {
            return;
        }
        // Deferred to the UI message queue; started is only set inside startDecoding, so two calls
        // before it runs both post, and the guards in openDefaultCamera and startDecoding make the
        // second run a no-op.
        post(() -> {
            openDefaultCamera();
            startDecoding();
        });
    }

    /**
     * Hints are chosen here from codeType: CUSTOM uses decodeHints, any other type uses its own
     * hints; later changes to codeType take effect only if this runs again.
     */
    protected void initReader() {
        reader = new MultiFormatReader();
        if (codeType == QRCodeType.CUSTOM) {
            reader.setHints(decodeHints);
        } else {
            reader.setHints(codeType.hints);
        }
    }

    void openDefaultCamera() {
        // Returns early when a camera is already held or none exists; otherwise the camera facing
        // the cameraId direction is tried, then the opposite facing.
        if (camera != null) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            //no camera
            return;
        }
        //try open preferred camera
        int id = findCameraId(cameraId);
        if (id != -1) {
            openCamera(id);
            return;
        }
        //no preferred camera
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            id = findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            id = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        if (id != -1) {
            openCamera(id);
        }
    }

    /**
     * Unlike releaseResources, also stops the preview, detaches the camera from the surface and
     * releases it so a later start can reopen it.
     */
    public void stopScan() {
        releaseResources();
        if (camera != null) {
            previewSurface.stopPreview();
            previewSurface.setCamera((Camera) null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Brightness is checked on every delivered frame, including those dropped from decoding
        // below.
        if(previewSurface.isPreviewing()){
            checkBrightness(data, camera);
        }
        if (decoding.get()) {
            return;
        }
        // Frames arriving before startDecoding created the subject, or after a stop, are ignored.
        if (started && frameSubject != null) {
            frameSubject.onNext(data);
        }
    }

    private void openCamera(int id) {
        try {
            cameraId = id;
            // If opening throws (for example, the camera is held elsewhere), the error goes to
            // onError and camera stays null.
            camera = Camera.open(id);
            previewSurface.setCamera(camera);
            previewSurface.setScanRect(controllerView.getScanViewRect());
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e);
        }
    }

    void notifyError(Throwable error){
        // Clears decoding before the callback check so frames resume even with no callback; off
        // the UI thread the method re-posts itself and runs again there.
        decoding.compareAndSet(true, false);
        if (scanCallback == null) {
            return;
        }
        if (ToolUtil.isMainThread()) {
            scanCallback.onError(error);
        } else {
            post(() -> notifyError(error));
        }
    }

    void notifyLowLight(boolean lowLight) {
        if (scanCallback == null) {
            return;
        }
        if (ToolUtil.isMainThread()) {
            scanCallback.onLowLight(lowLight);
        } else {
            post(() -> notifyLowLight(lowLight));
        }
    }

    @Nullable
    private String decodeFrame(byte[] rawData, int rawWidth, int rawHeight) {
        Result rawResult = null;
        Rect bounds = null;
        try {
            // Crop rectangle in the frame's (possibly rotated) coordinates; ZXing reads only this
            // region and reports result points relative to it.
            bounds = controllerView.getCropRect(rawWidth, rawHeight);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    rawData, rawWidth, rawHeight,
                    bounds.left, bounds.top, bounds.width(), bounds.height(), false);
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (Exception e) {//失败时换用GlobalHistogramBinarizer再试
                rawResult = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            }
        } catch (Exception ignored) {
        } finally {
            // Resets the state kept by decodeWithState so the next frame starts fresh, whether
            // this decode succeeded or threw.
            reader.reset();
        }
        if (rawResult == null) {
            return null;
        }
        String result = rawResult.getText();
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        boolean isQrCode = isQrCode(rawResult.getBarcodeFormat());
        // Points are mapped when drawing is on or when the code is a QR code, since only QR codes
        // can trigger auto-zoom; a true return discards this frame's text.
        if (drawLocationPoints || isQrCode) {
            ResultPoint[] resultPoints = rawResult.getResultPoints();
            PointF[] pointFS = new PointF[resultPoints.length];
            for (int i = 0; i < resultPoints.length; i++) {
                pointFS[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
            }
            if (handleResultPoints(pointFS, bounds, isQrCode, result)) {
                return null;
            }
        }
        return result;
    }

    void notifyResult(@Nullable String data) {
        // Cleared before the started check so a decode finishing after stopScan does not leave the
        // flag set; results after a stop are discarded.
        decoding.compareAndSet(true, false);
        if (!started) {
            return;
        }
        if (scanCallback == null) {
            return;
        }
        if (ToolUtil.isMainThread()) {
            scanCallback.onResult(data);
        } else {
            post(() -> notifyResult(data));
        }
    }

    void requestPreviewFrame() {
        // The one-shot callback delivers a single frame to onPreviewFrame, so the timer must
        // re-arm it each period.
        if (started && previewSurface.isPreviewing()) {
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                NELog.e("QrCodeView", e);
            }
        }
    }

    boolean isQrCode(BarcodeFormat format) {
        return isQrEnabled() && format == BarcodeFormat.QR_CODE;
    }

    /**
     * 处理结果点，返回true时本帧解析结果作废
     */
    protected boolean handleResultPoints(PointF[] pointFS, Rect bounds, boolean isQrCode, String result) {
        // Returns true only when tryAutoZoom withholds the text; any exception clears the drawn
        // points and keeps the result.
        if (pointFS == null || pointFS.length == 0) {
            return false;
        }
        try {
            // Uses the camera's unrotated preview size; in portrait mapPoint scales x by
            // sourceHeight and y by sourceWidth to match the rotated frame.
            Camera.Size size = camera.getParameters().getPreviewSize();
            boolean frontCamera = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
            PointF[] maps = new PointF[pointFS.length];
            for (int i = 0; i < pointFS.length; i++) {
                maps[i] = mapPoint(pointFS[i].x, pointFS[i].y, size.width, size.height, frontCamera, bounds);
            }
            //绘制位置
            if (drawLocationPoints) {
                drawerView.setLocationPoints(maps);
            }
            //如果是二维码，尝试自动放大缩小
            return isQrCode && tryAutoZoom(maps, result);
        } catch (Exception e) {
            drawerView.setLocationPoints(null);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True means withhold the decoded text: a zoom is animating, the last zoom started under 1200
     * ms ago, or a new zoom starts now; false when zoom is unsupported or the code is already
     * large enough.
     */
    private boolean tryAutoZoom(PointF[] maps, String result){
        if (null == camera) {
            return false;
        }
        if(null == maps || maps.length<1){
            return false;
        }
        //check is animating
        if(null != zoomAnimator && zoomAnimator.isRunning()){
            return true;
        }
        //check should interval 1200ms
        if(System.currentTimeMillis() - lastZoomTime < 1200){
            return true;
        }
        Camera.Parameters parameters = camera.getParameters();
        boolean isZoomSupport = parameters.isZoomSupported();
        if(!isZoomSupport){
            return false;
        }
        // The distance between the first two result points serves as the code's size in drawer
        // pixels.
        float x1 = maps[0].x;
        float y1 = maps[0].y;
        float x2 = maps[1].x;
        float y2 = maps[1].y;
        float dx = Math.abs(x1-x2);
        float dy = Math.abs(y1-y2);
        int diagonalLength = (int) Math.sqrt(dx*dx + dy*dy);
        int scanWidth = controllerView.getScanViewRect().width();
        // The shift binds tighter than the comparison, so the limit is a quarter of the scan box
        // width: with an 800 px box, codes spanning over 200 px are not zoomed.
        if(diagonalLength > scanWidth >>2){
            return false;
        }
        int maxZoom = parameters.getMaxZoom();
        // The step is proportional to the code's share of the box: diagonal 100 of 800 with
        // maxZoom 40 gives 5, so the target becomes min(currentZoom + 5, 40).
        int zoom = (int) ((diagonalLength*1.0f/scanWidth) * maxZoom);
        int currentZoom = parameters.getZoom();
        NELog.i("QrCodeView", maxZoom, zoom, currentZoom);
        // Runs the animation on the UI thread; the withheld text is delivered through notifyResult
        // when it ends.
        post(() -> animateZoom(currentZoom, Math.min(zoom+currentZoom, maxZoom), result));
        return true;
    }

    private void animateZoom(int from, int to, String result){
        zoomAnimator = ValueAnimator.ofInt(from, to);
        zoomAnimator.addUpdateListener(animation -> {
            // Skips parameter writes once the preview has stopped, since the camera may already be
            // released.
            if(null == previewSurface || !previewSurface.isPreviewing()){//surface destroy
                return;
            }
            int value = (int) animation.getAnimatedValue();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(value);
            camera.setParameters(parameters);
        });
        zoomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                previewSurface.onZoomEnd();
                // Hands over the text that handleResultPoints held back while zooming.
                notifyResult(result);
            }
        });
        zoomAnimator.setDuration(600);
        zoomAnimator.setRepeatCount(0);
        zoomAnimator.start();
        // This start time feeds the 1200 ms spacing check in tryAutoZoom.
        lastZoomTime = System.currentTimeMillis();
    }

    /**
     * Maps a ZXing point from crop coordinates to drawer view coordinates.
     */
    private PointF mapPoint(float x0, float y0, float sourceWidth, float sourceHeight,
                            boolean frontCamera, @Nullable Rect bounds) {
        PointF pointF;
        int drawerWidth = drawerView.getMeasuredWidth();
        int drawerHeight = drawerView.getMeasuredHeight();
        if (previewSurface.isPortrait()) {//竖屏
            // The two subtractions cancel: with sourceHeight 720, drawerWidth 1080 and x0 360, x
            // is (720-360)*1.5 = 540, then 1080-540 = 540, i.e. x0 scaled by
            // drawerWidth/sourceHeight; y likewise becomes y0 scaled by drawerHeight/sourceWidth.
            pointF = new PointF((sourceHeight - x0) * (drawerWidth * 1.0f / sourceHeight), (sourceWidth - y0) * (drawerHeight * 1.0f / sourceWidth));
            pointF.x = drawerWidth - pointF.x;
            pointF.y = drawerHeight - pointF.y;
            int offset = drawerView.offset.y;// 偏移
            // Shifts down by the drawer's offset when positive, else by status bar height plus the
            // scan view margin.
            pointF.y += offset > 0 ? offset : UIHelper.getStatusBarHeight(getContext()) + controllerView.scanView.margin;
        } else {//横屏
            // Scales directly, e.g. a 1280x720 source onto a 1920x1080 drawer maps (100, 50) to
            // (150, 75); front cameras are mirrored horizontally.
            pointF = new PointF(x0 * (drawerWidth / sourceWidth), y0 * (drawerHeight / sourceHeight));
            if (frontCamera) {
                pointF.x = drawerWidth - pointF.x;
            }
        }
        // Adds the crop origin back, since ZXing points are relative to the cropped region.
        if (null != bounds) {
            pointF.x += bounds.left;
            pointF.y += bounds.top;
        }
        return pointF;
    }

    private void checkBrightness(byte[] data, Camera camera) {
        if (!previewSurface.isPreviewing()) {
            return;
        }
        //画面亮度检测
        long now = System.currentTimeMillis();
        long duration = now - lastFrameTime;
        // Frames within 200 ms of the last checked one are skipped.
        if(duration <= 200){
            //回调频率限制
            return;
        }
        lastFrameTime = now;
        int width = camera.getParameters().getPreviewSize().width;
        int height = camera.getParameters().getPreviewSize().height;
        // YUV通道Y所占的字节
        long yTotal = width * height;
        // Only frames of exactly 1.5 times width*height bytes (a full Y plane plus half-size
        // chroma, as in NV21) are measured; 640x480 needs 460800 bytes.
        float diff = Math.abs(data.length - 1.5f * yTotal);
        if (diff < 1e-5f) {
            // Sums every tenth luma byte and divides by the sample count; 640x480 gives 30720
            // samples.
            long yTmp = 0;
            for (int i = 0; i < yTotal; i += 10) {
                // byte被拓展位int，不足位，需要与上 0xff
                yTmp += data[i] & 0xff;
            }
            //取 1/10 取平均
            yTmp = yTmp / (yTotal / 10);
            // Wraps the write position around the four-slot ring.
            brightnessIndex = brightnessIndex % brightnessSamples.length;
            brightnessSamples[brightnessIndex] = yTmp;
            brightnessIndex++;
            // Low light means each of the last four averages is at most 60.
            boolean manyDark = true;
            for (long sample : brightnessSamples) {
                if (sample > 60) {
                    manyDark = false;
                    break;
                }
            }
            notifyLowLight(manyDark);
        }
    }

    /**
     * Gives the index of the first camera whose facing equals the argument, skipping cameras whose
     * info cannot be read, or -1 if none matches.
     */
    private int findCameraId(int cameraIndex) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == cameraIndex) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 扫描结果回调接口
     */
    public interface ScanCallback {
        /**
         * 扫描结果回调
         *
         * @param result ZXing解析后的结果，可能为null
         */
        void onResult(@Nullable String result);

        /**
         * 扫描过程中出错会回调此接口，例如：打开Camera异常，获取Camera.Parameters异常等等
         */
        void onError(Throwable error);

        /**
         * 亮度检测结果回调，最近4次采样均偏暗时为true
         */
        void onLowLight(boolean lowLight);
    }

    /**
     * 缩放监听
     */
    public interface ZoomListener{
        void onZoomFinished();
    }
}
