package com.netease.gameforums.ui.widget.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeViewTest {

    /**
     * An NV21 camera frame showing the code in black on white.
     */
    private static byte[] frameOf(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void decodesTheCodeInACameraFrame() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QrCodeView view = new QrCodeView(activity);
        activity.setContentView(view);
        String[] result = {null};
        view.setScanCallback(new QrCodeView.ScanCallback() {
            @Override
            public void onResult(@Nullable String text) {
                result[0] = text;
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onLowLight(boolean lowLight) {
            }
        });
        CameraPreviewSurface surface = view.findViewById(R.id.view_camera);
        surface.surfaceCreated(surface.getHolder());

        view.startScan();
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = view.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        byte[] frame = frameOf("moba://friend/42", 240);
        // Decoding runs on a background thread; frames are offered until a result comes back.
        long deadline = System.currentTimeMillis() + 10_000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("moba://friend/42", result[0]);
        view.stopScan();
    }
}
