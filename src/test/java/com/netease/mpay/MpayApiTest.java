package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.netease.mpay.auth.OAuthConfig;
import com.netease.mpay.f.storage.base.ExtMediaStore;
import com.netease.mpay.intent.AuthCallbackOnlyRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SignMethodPollRequestAlt;
import com.netease.mpay.login.model.UuidRecord;
import com.netease.mpay.storage.local.media.BitmapMediaSaver;
import com.netease.mpay.storage.local.media.ImageFormat;
import com.netease.mpay.storage.local.media.MediaSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.mpay.MpayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpayApiTest {

    /** Runs the main looper until the condition holds (real time, up to 30 s: the SDK's calls run on its own threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out; calls: " + MpayServer.shared().requests + "; dialog: " + describe(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    + (watched == null ? "" : "; screen finishing " + watched.isFinishing() + ": " + describe(watched.getWindow().getDecorView())), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The screen a failed wait describes. */
    static Activity watched;

    static String describe(android.app.Dialog d) {
        return d == null ? "none" : describe(d.getWindow().getDecorView());
    }

    static String describe(View root) {
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    static void collect(android.view.View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) b.append('[').append(((android.widget.TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    static class Login implements AuthenticationCallback {
        final AtomicReference<User> user = new AtomicReference<>();
        boolean finished;

        @Override
        public void onLoginSuccess(User u) {
            user.set(u);
        }

        @Override
        public void onGuestBindSuccess(User u) {
        }

        @Override
        public void onLogout(String accountId) {
        }

        @Override
        public void onReachAASTimeout() {
        }

        @Override
        public void onAASLeftTime(boolean inRealNameVerify, long leftTime) {
        }

        @Override
        public void onDialogFinish() {
            finished = true;
        }
    }

    /** Inits the SDK for the game and waits until it is ready. */
    static void init(Activity game, MpayApi api) throws Exception {
        final AtomicReference<Boolean> ready = new AtomicReference<>(false);
        api.init(game, new Runnable() {
            @Override
            public void run() {
                ready.set(true);
            }
        }, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ready.get();
            }
        });
    }

    /** Inits the SDK for the game and signs in as a guest through the facade. */
    static User signInAsGuest(Activity game, MpayApi api) throws Exception {
        init(game, api);
        final Login login = new Login();
        api.loginWithChannel(game, 2, login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.user.get() != null;
            }
        });
        return login.user.get();
    }

    @Test
    public void guestSignsInThroughTheFacade() throws Exception {
        MpayServer server = MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        User user = signInAsGuest(game, new MpayApi("g-guest", "server-key", new MpayConfig()));
        assertTrue(user.uid.startsWith("guest-"));
        assertNotNull(user.token);
        assertTrue(server.requests.get(server.requests.size() - 1).endsWith("/users/by_guest"));
        AuthManager.getInstance().release(game);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void theLoginChannelsCallTellsTheRegionOfTheDevice() {
        // init's login_channels call says whether the device is in China
        assertFalse(AppSupport.isInChina(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertTrue(AppSupport.isInChina(RuntimeEnvironment.getApplication()));
    }

    /** The device's media store as far as a saved picture goes: a file a row, opened in the mode asked, which it checks. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theNetworkReportPictureIsSavedToTheGallery() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        Bitmap report = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertTrue(new MediaSaver(app, new BitmapMediaSaver(ImageFormat.IMAGE_PNG, report), Environment.DIRECTORY_PICTURES, "report.png").save());
        assertTrue(new File(app.getCacheDir(), "report.png").length() > 0);
    }

    /** A gallery that keeps its one picture: every query finds it, and a delete removes nothing. */
    public static class KeptPictureStandIn extends MediaStoreStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{7L, "1.mpay_guest", 1L});
            return rows;
        }
    }

    @Test
    public void clearingTheGuestPictureEndsWhenTheGalleryKeepsIt() throws Exception {
        Robolectric.setupContentProvider(KeptPictureStandIn.class, MediaStore.AUTHORITY);
        class GuestPicture extends ExtMediaStore<UuidRecord> {
            GuestPicture() {
                super(RuntimeEnvironment.getApplication(), "g-kept", "mpay_guest", "");
            }

            @Override
            protected UuidRecord createStore() {
                return new UuidRecord();
            }

            void clear() {
                removeStore();
            }
        }
        final GuestPicture picture = new GuestPicture();
        Thread clearing = new Thread(new Runnable() {
            public void run() {
                picture.clear();
            }
        });
        clearing.setDaemon(true);
        clearing.start();
        clearing.join(5000);
        assertFalse("the clear returns", clearing.isAlive());
    }

    @Test
    public void signPayResultStaysUnpaidUntilTheServerSaysPaid() throws Exception {
        final MpayServer server = MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayConfig config = new MpayConfig();
        config.mScreenOrientation = 1; // portrait, as this device's resources are
        signInAsGuest(game, new MpayApi("g-pay", "server-key", config));

        // the result page SignPayBaseActivity.startPayResult opens after a sign-and-pay
        ActivityNavigator.startActivity(game, ActivityNavigator.Target.SignPayLoadResultActivity,
                new SignMethodPollRequestAlt(new BaseRequest2.BaseParams("g-pay", "server-key", config), 100, 1500, null, "order-77"),
                null, 2);
        android.content.Intent intent = shadowOf(game).getNextStartedActivity();
        final Activity page = Robolectric.buildActivity(DelegateActivity.class, intent).setup().get();
        watched = page;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View unknown = page.findViewById(R.id.netease_mpay__sign_unknown);
                return unknown != null && unknown.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(server.requests.contains("GET /sdk/games/g-pay/orders/order-77.json"));

        // a manual check after the billing server took the payment shows it paid
        server.setPaid("order-77");
        page.findViewById(R.id.netease_mpay__sign_unknown).findViewById(R.id.netease_mpay__refresh).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View success = page.findViewById(R.id.netease_mpay__sign_success);
                return success != null && success.getVisibility() == View.VISIBLE;
            }
        });
        watched = null;
        AuthManager.getInstance().release(game);
    }

    @Test
    public void weiboLoginWithoutTheWeiboAppEndsCancelled() throws Exception {
        MpayServer.shared().loginChannels.put("g-weibo", new int[]{2, 3});
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-weibo", "server-key", new MpayConfig());
        MpayApi.setOAuthClientParam(3, new OAuthConfig("weibo-app-key", null));
        init(game, api);

        Login login = new Login();
        api.loginWithChannel(game, 3, login);
        android.content.Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("the Weibo login screen opens", intent);
        final Activity screen = Robolectric.buildActivity(DelegateActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(1007, shadowOf(screen).getResultCode()); // AuthCancelResult: the partner app is not there
        assertEquals(null, login.user.get());
        AuthManager.getInstance().release(game);
    }

    @Test
    public void accountCentreListsTheSignedInAccountsSettings() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayConfig config = new MpayConfig();
        signInAsGuest(game, new MpayApi("g-centre", "server-key", config));

        ActivityNavigator.startActivity(game, ActivityNavigator.Target.UserMessageCenterActivity,
                new AuthCallbackOnlyRequest(new BaseRequest2.BaseParams("g-centre", "server-key", config), new Login()), null, null);
        Activity centre = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView name = centre.findViewById(R.id.netease_mpay__login_center_username);
        assertTrue(name.getText().length() > 0);
        // password, security e-mail, real name, security centre
        assertEquals(4, ((android.widget.GridView) centre.findViewById(R.id.netease_mpay__entry_selector_options)).getAdapter().getCount());
        AuthManager.getInstance().release(game);
    }
    /** The dialog with a view of this id shown after the one given, once it shows. */
    static android.app.Dialog nextDialog(final android.app.Dialog previous, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return latest != null && latest != previous && latest.isShowing() && latest.findViewById(id) != null;
            }
        });
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void afterThreeFailedLoadsTheNetworkTestPageIsOfferedAndReportsItsChecks() throws Exception {
        MpayServer.shared();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MpayApi api = new MpayApi("g-net-test", "server-key", new MpayConfig());
        // the game ran the SDK before (its device is registered); then the service can't be reached
        init(game, api);
        AuthManager.getInstance().release(game);
        String service = ApiUrls.serviceUrl;
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        ApiUrls.serviceUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/sdk";
        closed.close();
        try {
            final java.util.List<String> failures = new java.util.concurrent.CopyOnWriteArrayList<>();
            AuthCallbackWrapper wrapper = new AuthCallbackWrapper(new Login(), true, new AuthCallbackWrapper.FailureListener() {
                @Override
                public void onFailure(String message) {
                    failures.add(message);
                }
            });
            // the first two failures are only told
            android.app.Dialog dialog = null;
            for (int i = 1; i <= 2; i++) {
                api.init(game, null, wrapper);
                dialog = nextDialog(dialog, R.id.netease_mpay__alert_positive);
                dialog.findViewById(R.id.netease_mpay__alert_positive).performClick();
                assertEquals(i, failures.size());
            }
            // the third offers the network test
            api.init(game, null, wrapper);
            dialog = nextDialog(dialog, R.id.netease_mpay__alert_positive);
            assertTrue(describe(dialog), describe(dialog).contains(game.getString(R.string.netease_mpay__network_err_goto_net_test)));
            dialog.findViewById(R.id.netease_mpay__alert_positive).performClick();
            final Activity page = Robolectric.buildActivity(DelegateActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
            watched = page;
            long end = System.currentTimeMillis() + 60000;
            while (!page.findViewById(R.id.netease_mpay__login_nettest_check_finish).isShown()) {
                assertTrue("the checks end: " + describe(page.getWindow().getDecorView()), System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the page's own tickers
                Thread.sleep(20);
            }
            page.findViewById(R.id.netease_mpay__check_report).performClick();
            String report = describe(nextDialog(dialog, R.id.netease_mpay__alert_title));
            assertTrue(report, report.contains("http " + ApiUrls.serviceUrl + ": "));
            assertTrue(report, report.contains("ping 127.0.0.1"));
            watched = null;
            AuthManager.getInstance().release(game);
        } finally {
            ApiUrls.serviceUrl = service;
        }
    }
}
