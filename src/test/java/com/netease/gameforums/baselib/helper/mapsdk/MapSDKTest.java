package com.netease.gameforums.baselib.helper.mapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.brivono.BufferingStage;
import com.brivono.CacheConfig;
import com.brivono.CacheUploader;
import com.brivono.DailyCountGate;
import com.brivono.DefaultEncryptor;
import com.brivono.ScanCacheHelper;

import java.io.File;
import java.util.Collections;

import localserver.location.LocationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapSDKTest {
    private LocationServer server;
    private String startsServer;

    @Before
    public void startServer() throws Exception {
        server = new LocationServer();
        startsServer = System.setProperty("local.location.server", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        // the start command's location server (LocalServers), if started, serves the other tests
        if (startsServer != null) {
            System.setProperty("local.location.server", startsServer);
        }
    }

    @Test
    public void initAtAppStartThenALocationRequestCollectsCellAndScanAndIsStoppedAtTheKeyCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanResult scan = new ScanResult();
        scan.BSSID = "00:11:22:33:44:55";
        scan.SSID = "moba";
        scan.level = -50;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(scan));
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(4096).setCi(12345).build())
                .build()));
        server.putAccessPoint("00:11:22:33:44:55", 31.2304, 121.4737, 30);

        MapSDK.INSTANCE.init(app);
        AMapLocation[] box = new AMapLocation[1];
        MapSDK.INSTANCE.getLocation(location -> box[0] = location);
        for (int i = 0; i < 500 && box[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull("no answer delivered", box[0]);
        assertEquals(AMapLocation.ERROR_CODE_FAILURE_AUTH, box[0].getErrorCode());
        assertTrue(box[0].getErrorInfo(), box[0].getErrorInfo().contains("INVALID_USER_KEY"));
        assertEquals(0.0, box[0].getLatitude(), 0);
        assertEquals(0.0, box[0].getLongitude(), 0);
        assertNotEquals(0, ScanCacheHelper.getAge(ScanCacheHelper.packKey(4096, 12345)));
        assertNotEquals(0, ScanCacheHelper.getSecondaryAge(0x001122334455L));
        assertTrue(server.requests.isEmpty());
        for (int i = 0; i < 500 && !server.uploads.toString().contains("amap_sdk_auth_fail"); i++) {
            Thread.sleep(20);
        }
        assertTrue(server.uploads.toString(), server.uploads.toString().contains("amap_sdk_auth_fail"));
    }

    @Test
    public void anOldCacheEntryPastTheUploadLimitStaysForTheNextUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheConfig config = new CacheConfig();
        config.path = new File(app.getFilesDir(), "oldcache").getPath();
        config.sizeLimit = 4096;
        config.valueCount = 2;
        config.encoder = new DefaultEncryptor();
        config.processor = new BufferingStage(null);
        config.encryptionKey = "6";
        // a 1 KB budget: the first entry (800 bytes in base64) goes, the second would pass it
        config.condition = new DailyCountGate(app, false, 1, 1, "oldCacheKey");
        CacheUploader.writeCache("1", new byte[600], config);
        CacheUploader.writeCache("2", new byte[600], config);

        CacheUploader.uploadCache(config);

        assertEquals(1, new File(config.path).list((dir, name) -> name.endsWith(".0")).length);
    }
}
