package com.brivono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.netease.gameforums.baselib.helper.mapsdk.MapSDKTest;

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
public class LocationEngineTest {
    private LocationServer server;
    private Application app;
    private AMapLocationClient client;

    @Before
    public void setUp() throws Exception {
        server = new LocationServer();
        System.setProperty("local.location.server", server.url());
        app = RuntimeEnvironment.getApplication();
        forgetKeyAnswer();
        client = new AMapLocationClient(app);
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
    }

    @After
    public void tearDown() {
        client.onDestroy();
        server.close();
        forgetKeyAnswer();
    }

    /** The key answer is kept for an hour in the process; each test asks anew. */
    private static void forgetKeyAnswer() {
        AuthConfig.lastConfigTime = 0;
        AuthManager.authStatus = -1;
    }

    private void see(String bssid, int tac, int ci) {
        ScanResult scan = new ScanResult();
        scan.BSSID = bssid;
        scan.level = -60;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(scan));
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("01").setTac(tac).setCi(ci).build())
                .build()));
    }

    private AMapLocation locate() throws InterruptedException {
        AMapLocation[] box = new AMapLocation[1];
        client.setLocationListener(location -> box[0] = location);
        client.startLocation();
        return MapSDKTest.await(box);
    }

    @Test
    public void aRefusedKeyIsReportedAndGivesNoFix() throws Exception {
        server.setRefuseKeys(true);
        see("00:11:22:33:44:66", 1, 2);
        server.putCell(460, 1, 1, 2, 39.9, 116.4, 500);

        AMapLocation answer = locate();

        assertEquals(AMapLocation.ERROR_CODE_FAILURE_AUTH, answer.getErrorCode());
        assertTrue(answer.getErrorInfo(), answer.getErrorInfo().contains("INVALID_USER_KEY"));
        assertEquals(0.0, answer.getLatitude(), 0);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void onlyAChangedCellOrScanIsAskedAgain() throws Exception {
        see("00:11:22:33:44:77", 100, 200);
        server.putCell(460, 1, 100, 200, 39.9, 116.4, 150);
        server.putCell(460, 1, 101, 201, 39.95, 116.45, 150);
        assertEquals(AMapLocation.LOCATION_TYPE_CELL, locate().getLocationType());

        AMapLocation same = locate();
        assertEquals(AMapLocation.LOCATION_TYPE_FIX_CACHE, same.getLocationType());
        assertEquals(39.9, same.getLatitude(), 1e-6);
        assertEquals(1, server.requests.size());

        see("00:11:22:33:44:77", 101, 201);
        assertEquals(39.95, locate().getLatitude(), 1e-6);
        assertEquals(2, server.requests.size());
        assertTrue(ScanCacheHelper.getAge(ScanCacheHelper.packKey(101, 201)) > 0);
    }

    @Test
    public void aFarFixOfMuchWorseAccuracyIsHeldBack() throws Exception {
        see("00:11:22:33:44:88", 7, 8);
        server.putAccessPoint("00:11:22:33:44:88", 30.0, 120.0, 20);
        server.putAccessPoint("00:11:22:33:44:99", 35.0, 125.0, 2000);
        assertEquals(30.0, locate().getLatitude(), 1e-6);

        see("00:11:22:33:44:99", 7, 8);
        AMapLocation held = locate();

        assertEquals(2, server.requests.size());
        assertEquals(30.0, held.getLatitude(), 1e-6);
        assertEquals(20f, held.getAccuracy(), 0);
    }
}
