/*
 * Scans a QR code with the camera, or decodes one from a picked image, and returns the decoded
 * text to the caller. initView asks for the camera permission. Once it is granted, startScan wires
 * the scan callback and the zoom listener before starting the QrCodeView. A non-empty camera
 * result stops the scan and goes to finishWithResult. The zoom listener instead opens the image
 * picker, whose onSuccess decodes the picked file while a loading view is shown. Both paths end in
 * finishWithResult, which hands the text back with RESULT_OK under RESULT_EXTRA_KEY.
 */
package com.netease.gameforums.modules.im.ui.qrcode;

import app.rx.RxUtils;
import app.resource.ids.LayoutRes2;
import app.module.common.resource.ids.R2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.netease.gameforums.baselib.app.permissions.PermissionResultCallback;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.qrcode.QRCodeDecoder;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.PhotoCropHelper;
import com.netease.gameforums.common.helper.PhotoHelper;
import com.netease.gameforums.ui.widget.crop.config.CropConfig;
import com.netease.gameforums.ui.widget.qrcode.QrCodeView;

public class QrCodeScanActivity extends NEBaseAppActivity implements PhotoHelper.PhotoCallback {

    /**
     * Set by QrCodeScanActivity_ViewBinding when the layout is bound, and set back to null by its
     * unbind.
     */
    @BindView(R2.id.view_scan_qrcode)
    QrCodeView mViewScanQrcode;

    /**
     * Key under which the decoded text is put in the result Intent; a caller reads the text from
     * the returned Intent with this key.
     */
    public static String RESULT_EXTRA_KEY = "qr_result";

    @Override
    protected void initView(View view) {
        // startScan is reached only from onGranted, so the QrCodeView is never started without the
        // camera permission.
        requestPermission(new PermissionResultCallback() {
            @Override
            public void onGranted(PermissionHelper.Permission... permission) {
                startScan();
            }

            @Override
            public void onDenied(PermissionHelper.Permission... permission) {

            }
        }, PermissionHelper.Permission.CAMERA);

    }

    void startScan() {
        mViewScanQrcode.setScanCallback(new QrCodeView.ScanCallback() {
            @Override
            public void onResult(@Nullable String result) {
                // Null or empty results are ignored and scanning goes on, so the first non-empty
                // decode is the one that closes the activity.
                if (StringUtil.noEmpty(result)) {
                    // Stopped first so the view is not left scanning while the result is returned
                    // and the activity closes.
                    mViewScanQrcode.stopScan();
                    finishWithResult(result);
                }
            }

            @Override
            public void onLowLight(boolean isLow) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        // Opens the image picker with this activity as the PhotoCallback, so the chosen image
        // comes back through onSuccess below.
        mViewScanQrcode.setZoomListener(() -> PhotoHelper.pickImage(
                this,
                false,
                QrCodeScanActivity.this
        ));
        // Started only after both listeners are set.
        mViewScanQrcode.startScan();
    }

    /**
     * Puts the text in a new Intent under RESULT_EXTRA_KEY, sets RESULT_OK and closes the
     * activity. The camera path and the picked-image path both end here.
     */
    void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra(
                RESULT_EXTRA_KEY,
                result
        );
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_qrscan;
    }

    /**
     * Receives the picked image's path. Loading is shown, QRCodeDecoder decodes the file in
     * doInBackground, and onResult then either finishes with the text or shows a toast when
     * nothing was decoded.
     */
    @Override
    public void onSuccess(String photoPath) {
        //处理图片
        showLoading(true);
        RxUtils.executeInBackground(new BackgroundTask<String>() {
            @Override
            public void onResult(String result) {
                hideLoading();
                // A null or empty decode leaves the activity open, so the user can scan again or
                // pick another image.
                if (StringUtil.noEmpty(result)) {
                    finishWithResult(result);
                } else {
                    UIHelper.toast("无法识别");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Loading is hidden on the error path as well as on the result path, otherwise it
                // would stay up after a failure; the toast shows the exception's message.
                hideLoading();
                UIHelper.toast(throwable.getMessage());
            }

            @Override
            public String doInBackground() {
                return QRCodeDecoder.decorQRCode(photoPath);
            }
        });
    }

    @Override
    public void onError(String s) {

    }

    /**
     * Picker and crop settings are both delegated to PhotoCropHelper with this activity.
     */
    @Override
    public void configure(@NonNull PhotoHelper.MultiSelectOption option) {
        PhotoCropHelper.applyCrop(this, option);
    }

    @Override
    public void configureCrop(@NonNull CropConfig config) {
        PhotoCropHelper.applyCrop(this, config);
    }
}
