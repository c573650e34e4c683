package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Login channel 17 on a device that shows a QR code: another device's account scans and confirms
 * it through the SDK's scan flow, and this device signs in as that account. Native graphics, so
 * the code shown is a picture that can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeLoginTest {
    private Activity tv;
    private Activity phone;

    @After
    public void release() {
        MpayApiTest.watched = null;
        for (Activity game : new Activity[]{tv, phone}) {
            if (game != null) {
                AuthManager.getInstance().release(game);
            }
        }
    }

    /** Opens the QR login of the game on the device and waits until its code is shown. */
    private Activity showCode(MpayApi api, MpayApiTest.Login login) throws Exception {
        MpayApiTest.init(tv, api);
        api.loginWithChannel(tv, 17, login);
        final Activity screen = Robolectric.buildActivity(DelegateActivity.class, shadowOf(tv).getNextStartedActivity()).setup().get();
        MpayApiTest.watched = screen;
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View image = screen.findViewById(R.id.netease_mpay__img_qr_code);
                return image != null && ((ImageView) image).getDrawable() != null;
            }
        });
        return screen;
    }

    @Test
    public void aCodeShownHereSignsInTheAccountThatScannedAndConfirmedIt() throws Exception {
        MpayServer.shared().loginChannels.put("g-qr-tv", new int[]{2, 17});
        phone = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi phoneApi = new MpayApi("g-qr-phone", "server-key", new MpayConfig());
        User account = MpayApiTest.signInAsGuest(phone, phoneApi);

        tv = Robolectric.buildActivity(Activity.class).setup().get();
        final MpayApiTest.Login login = new MpayApiTest.Login();
        final Activity screen = showCode(new MpayApi("g-qr-tv", "server-key", new MpayConfig()), login);
        // the player leaves the screen and comes back; the code keeps waiting for the scan
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);

        // the phone's camera reads the code on the screen and hands it to the SDK
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.netease_mpay__img_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        phoneApi.scanQrCode(phone, link, null, new MpayApiTest.Login(), null, null);
        final Activity scan = Robolectric.buildActivity(DelegateActivity.class, shadowOf(phone).getNextStartedActivity()).setup().get();
        final AtomicReference<Intent> opened = new AtomicReference<>();
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (opened.get() == null) opened.set(shadowOf(scan).getNextStartedActivity());
                return opened.get() != null;
            }
        });

        // scanned: this device asks the player to confirm on the phone
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View scanned = screen.findViewById(R.id.netease_mpay__qrcode_scanned_success);
                return scanned != null && scanned.isShown();
            }
        });

        // the phone confirms with its account; this device signs in as that account
        final Activity confirm = Robolectric.buildActivity(DelegateActivity.class, opened.get()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        confirm.findViewById(R.id.netease_mpay__login_login).performClick();
        MpayApiTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        assertEquals(account.uid, login.user.get().uid);
        assertNotEquals("this device has a token of its own", account.token, login.user.get().token);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingTheCodeEndsTheLoginCancelled() throws Exception {
        MpayServer.shared().loginChannels.put("g-qr-close", new int[]{2, 17});
        tv = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApiTest.Login login = new MpayApiTest.Login();
        Activity screen = showCode(new MpayApi("g-qr-close", "server-key", new MpayConfig()), login);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past the click debounce
        screen.findViewById(R.id.netease_mpay__close_window).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(1007, shadowOf(screen).getResultCode()); // AuthCancelResult
        assertNull(login.user.get());
    }
}
