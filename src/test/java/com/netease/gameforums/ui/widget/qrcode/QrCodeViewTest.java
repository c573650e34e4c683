package com.netease.gameforums.ui.widget.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.gameforums.baselib.utils.qrcode.QRCodeEncoder;
import com.netease.gameforums.modules.im.ui.qrcode.QrCodeScanActivity;
import com.netease.jzpajzs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    /** Two fingers spread apart by the given distance, one each side of x 240. */
    private static MotionEvent fingers(int action, int count, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 240 - spread / 2;
        at[1].x = 240 + spread / 2;
        at[0].y = at[1].y = 400;
        return MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchOnTheScannerPicksAPictureWhoseCodeIsTheResult() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        QrCodeView view = scan.findViewById(R.id.view_scan_qrcode);
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, 200));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 200));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, 600));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 600));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1, 600));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = folder.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeEncoder.syncEncodeQRCode("moba://friend/7", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        long deadline = System.currentTimeMillis() + 10_000;
        while (!scan.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scan.isFinishing());
        assertEquals("moba://friend/7", shadowOf(scan).getResultIntent().getStringExtra(QrCodeScanActivity.RESULT_EXTRA_KEY));
    }
}
