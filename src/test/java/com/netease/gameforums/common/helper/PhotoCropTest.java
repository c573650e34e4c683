package com.netease.gameforums.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.netease.gameforums.ui.activity.NeCropActivity;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.base.NEBaseLibActivity;
import com.netease.gameforums.ui.widget.crop.CropImageView;
import com.netease.gameforums.ui.widget.crop.CropLayout;
import com.netease.gameforums.ui.widget.crop.config.CropConfig;
import com.netease.jzpajzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoCropTest {
    /**
     * A screen of the app that asks for a photo.
     */
    public static class HostActivity extends NEBaseLibActivity<IntentData> {
        @Override
        public int getLayoutId() {
            return R.layout.widget_load_more;
        }
    }

    private final List<String> results = new ArrayList<>();
    private final PhotoHelper.PhotoCallback callback = new PhotoHelper.PhotoCallback() {
        @Override
        public void onSuccess(String path) {
            results.add(path);
        }

        @Override
        public void onError(String error) {
            results.add("error: " + error);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // What MobaApplication does first: the app context and the app's folders.
        AppContext.init(app);
        AppFileHelper.init();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPickedPhotoIsCroppedOnTheCropScreenAndSaved() throws Exception {
        File photo = new File(AppFileHelper.getImageDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        PhotoHelper.pickImage(host, true, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent cropIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(NeCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // the phone turned sideways: the crop screen is made anew and crops as before
        NeCropActivity crop = Robolectric.buildActivity(NeCropActivity.class, cropIntent).setup().recreate().get();
        CropLayout cropLayout = crop.findViewById(R.id.layout_crop);
        CropImageView image = (CropImageView) cropLayout.getChildAt(0);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);

        crop.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertTrue(results.get(0), new File(results.get(0)).exists());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsCroppedIntoAFileOfItsOwn() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PhotoHelper.captureImage(host, true, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        String taken = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(taken)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long takenLength = new File(taken).length();
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        NeCropActivity crop = Robolectric.buildActivity(NeCropActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CropImageView image = (CropImageView) ((CropLayout) crop.findViewById(R.id.layout_crop)).getChildAt(0);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        crop.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> !results.isEmpty());
        assertNotEquals(taken, results.get(0));
        assertEquals(takenLength, new File(taken).length());
    }

    @Test
    public void aRotateTappedBeforeThePhotoShowsIsIgnoredAndTheCropGoesOn() throws Exception {
        File photo = new File(AppFileHelper.getImageDir(), "early.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PhotoHelper.pickImage(host, true, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        NeCropActivity crop = Robolectric.buildActivity(NeCropActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CropImageView image = (CropImageView) ((CropLayout) crop.findViewById(R.id.layout_crop)).getChildAt(0);
        crop.findViewById(R.id.iv_rotate).performClick();
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        crop.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), new File(results.get(0)).exists());
    }

    /** Plays the camera: answers the capture request, having written the photo where it was asked to or not. */
    private void camera(HostActivity host, boolean takesThePhoto) throws Exception {
        PhotoHelper.captureImage(host, false, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Names go by the second: a crop saved by the test before may stand under the same name.
        new File(output.getPath()).delete();
        if (takesThePhoto) {
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoTakenWithTheCameraIsHandedOnAndAMissingOneIsReported() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        camera(host, false);
        assertEquals("error: can not get the taked photo", results.get(0));

        camera(host, true);
        assertTrue(results.get(1), new File(results.get(1)).length() > 0);
    }
}
