package com.netease.gameforums.modules.im.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.netease.gameforums.baselib.utils.qrcode.QRCodeDecoder;
import com.netease.gameforums.baselib.utils.qrcode.QRCodeEncoder;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.ImBench;
import com.netease.gameforums.modules.im.helper.QrCodeHelper;
import com.netease.gameforums.modules.im.ui.home.IMHomeActivity;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrCodeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ImBench bench;

    @Before
    public void signIn() throws Exception {
        // Ember and Drift: no test makes them friends
        bench = new ImBench("100002", "100003");
    }

    @After
    public void signOut() throws Exception {
        bench.close();
    }

    private File picture(Bitmap code) throws Exception {
        File file = folder.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void myCodeIsDrawnAndAScannedPictureSendsAnApply() throws Exception {
        // the role is saved on a like, a follow or a new avatar; its row holds no IM user map
        RoleManager.INSTANCE.getCurRole().toDBAsync();

        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        AppStart.idle();
        home.findViewById(R.id.tv_qrcode).performClick();
        MyQrCodeActivity mine = Robolectric.buildActivity(MyQrCodeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppStart.idle();
        ImageView code = mine.findViewById(R.id.iv_qrcode);
        ImBench.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        String drawn = QRCodeDecoder.decorQRCode(picture(((BitmapDrawable) code.getDrawable()).getBitmap()).getPath());
        assertEquals(bench.me.guid, QrCodeHelper.fromQRCode(drawn).guid);

        // scan the other player's code from a picture
        mine.findViewById(R.id.layout_scan_qrcode).performClick();
        ShadowActivity.IntentForResult scanning = shadowOf(mine).getNextStartedActivityForResult();
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class, scanning.intent).setup().get();
        Map other = bench.other.originIMUserMap;
        String url = "http://friends.example/m/friend/?pg=" + other.get("pg") + "&hs=" + other.get("hs")
                + "&role_name=" + bench.other.getNickName();
        File theirs = folder.newFile("theirs.png");
        try (FileOutputStream out = new FileOutputStream(theirs)) {
            QRCodeEncoder.syncEncodeQRCode(url, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.onSuccess(theirs.getPath());
        AppStart.idle();
        assertTrue(scan.isFinishing());
        shadowOf(mine).receiveResult(scanning.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        AppStart.idle();

        assertEquals(bench.other.getNickName(), ((android.widget.TextView) mine.scanResultPopup.findViewById(R.id.tv_user_name)).getText().toString());
        mine.scanResultPopup.findViewById(R.id.btn_add_friend).performClick();
        ImBench.idleUntil(() -> bench.deviceGot("FriendApply") != null);
        assertEquals(bench.me.guid, bench.deviceGot("FriendApply").get("player"));
    }
}
