package com.brivono;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The location engine behind ApsServiceCore. It runs on its own thread; its handler takes
 * message 1 (a fix is asked for; the answer goes to replyTo as message 1 with an AMapLocation),
 * 9 (let Wi-Fi scan while Wi-Fi is off) and 11 (stop).
 * A fix: the key is authenticated and the cells and the Wi-Fi scan are collected; a key the key
 * server did not accept gives error 7 and no fix; when neither the cells nor the scan changed
 * since the last fix and that fix is still fresh, it is answered again from the cache; else the
 * collection is encoded, framed and sent to the location server (by the address HTTP-DNS gave for
 * it, once it gave one), and its answer goes through LocationFilter.
 */
public final class ServiceCore implements LocationCollector, Handler.Callback {
    static final String LOCATION_URL = "http://apilocate.amap.com/mobile/binary";
    Context context;
    String deviceId;
    Handler handler;
    long sysTime;
    long timeStamp;
    private HandlerThread thread;
    private WifiScanner wifiScanner;
    private SensorTracker sensorTracker;
    private BroadcastReceiver scanReceiver;
    private final CellCollector cellCollector = new CellCollector();
    private final CellFilter cellFilter = new CellFilter();
    private final LocationEncoder encoder = new LocationEncoder();
    private final LocationFilter locationFilter = new LocationFilter();
    private FixLocation lastFix;

    public ServiceCore(Context context) {
        this.context = context;
    }

    /**
     * Readies the worker pool the engine's uploads run on.
     */
    public static void prepareEnvironment() {
        ThreadPool.getExecutor();
    }

    public final void start() {
        thread = new HandlerThread("ApsServiceCore");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        ErrorReporter.context = context;
        AuthManager.init(context);
        AuthConfig.loadLastState(context);
        wifiScanner = new WifiScanner(context, (WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        wifiScanner.setListener(this);
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wifiScanner.updateResultTime();
                wifiScanner.notifyListener();
            }
        };
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null, handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sensorTracker = new SensorTracker(context);
                sensorTracker.registerListeners();
            }
        });
    }

    @Override
    public final void refreshNetInfo() {
        wifiScanner.scan(false);
    }

    @Override
    public final boolean handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    AMapLocation location;
                    try {
                        location = locate();
                    } catch (Throwable e) {
                        // A refused permission or a broken scan still gets an answer.
                        location = error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, String.valueOf(e));
                    }
                    if (message.replyTo != null) {
                        message.replyTo.send(Message.obtain(null, 1, location));
                    }
                    LogUploadUtil.uploadLogsThrottled(context);
                    break;
                case 9:
                    wifiScanner.enableAlwaysScan(true);
                    break;
                case 11:
                    stop();
                    break;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "ServiceCore", "handleMessage " + message.what);
        }
        return true;
    }

    private void stop() {
        context.unregisterReceiver(scanReceiver);
        if (sensorTracker != null) {
            sensorTracker.destroy();
        }
        thread.quitSafely();
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    final AMapLocation locate() {
        if (AuthConfig.lastConfigTime == 0 || AuthConfig.isConfigNeedUpdate(context)) {
            AuthConfig.loadConfig(context);
        }
        wifiScanner.scan(false);
        wifiScanner.forceScan();
        List<WifiRecord> wifi = new ArrayList<>(wifiScanner.apList);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<BaseCell> cells = readCells(telephony);
        if (cells.isEmpty() && wifi.isEmpty()) {
            return error(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no cell and no Wi-Fi to locate by");
        }
        // No satellite position goes with a network fix, so only the cells and the scan can change.
        GpsLocation position = new GpsLocation();
        position.time = System.currentTimeMillis();
        byte radio = (byte) telephony.getDataNetworkType();
        String operator = telephony.getNetworkOperator();
        long now = System.currentTimeMillis();
        boolean cellsChanged = cellCollector.updateCells(position, false, radio, operator, cells) != null;
        boolean wifiChanged = cellFilter.filter(position, wifi, !wifi.isEmpty(), now, now) != null;
        ScanCacheHelper.addSecondarySamples(wifi);
        if (AuthManager.authStatus != 1) {
            return error(AMapLocation.ERROR_CODE_FAILURE_AUTH, "key refused: " + AuthManager.authInfo);
        }
        if (!cellsChanged && !wifiChanged && LocationMath.isValidLocation(lastFix) && AuthConfig.isCacheValid(lastFix.getTime())) {
            AMapLocation cached = new AMapLocation(lastFix);
            cached.setLocationType(AMapLocation.LOCATION_TYPE_FIX_CACHE);
            return cached;
        }
        CellCollector.CellInfo all = new CellCollector.CellInfo();
        all.reset();
        all.radio = radio;
        all.operator = operator;
        all.cells.addAll(cells);
        IpRequest request = new IpRequest(context, ErrorReporter.getLogEntry());
        request.setUrl(LOCATION_URL);
        request.headers = new HashMap<>();
        request.requestBody = encoder.encode(position, all, AuthConfig.getCacheTime(), wifi);
        HttpDnsManager dns = HttpDnsManager.getInstance(context);
        boolean byIp = dns.resolveUrl(request, HttpDnsManager.TYPE_IPV4) != null;
        HttpResult result;
        try {
            result = new HttpClient2().execute(request, request.isHttps());
            AuthManager.reportRequestStat(LOCATION_URL, false, false, true, System.currentTimeMillis() - now);
            if (byIp) {
                dns.setCacheValid(true, HttpDnsManager.TYPE_IPV4);
            }
        } catch (AuthException e) {
            AuthManager.reportRequestStat(LOCATION_URL, false, false, false, System.currentTimeMillis() - now);
            if (byIp) {
                dns.markBadIp(HttpDnsManager.TYPE_IPV4);
            }
            return error(AMapLocation.ERROR_CODE_FAILURE_CONNECTION, e.getErrorMessage());
        }
        try {
            JSONObject answer = new JSONObject(new String(result.body, "UTF-8"));
            if (!"1".equals(answer.optString("status"))) {
                return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, answer.optString("info"));
            }
            boolean byWifi = "wifi".equals(answer.optString("type"));
            FixLocation fix = new FixLocation("lbs");
            fix.setLatitude(answer.getDouble("lat"));
            fix.setLongitude(answer.getDouble("lon"));
            fix.setAccuracy((float) answer.getDouble("radius"));
            fix.setTime(System.currentTimeMillis());
            fix.sourceType = byWifi ? 1 : 2;
            fix.setLocationType(byWifi ? AMapLocation.LOCATION_TYPE_WIFI : AMapLocation.LOCATION_TYPE_CELL);
            lastFix = locationFilter.filterLocation(fix);
            return new AMapLocation(lastFix);
        } catch (Exception e) {
            return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "unreadable answer: " + e.getMessage());
        }
    }

    /**
     * The cells the phone sees; the one it is registered on is the main cell.
     */
    private static List<BaseCell> readCells(TelephonyManager telephony) {
        List<BaseCell> cells = new ArrayList<>();
        List<android.telephony.CellInfo> infos;
        try {
            infos = telephony.getAllCellInfo();
        } catch (SecurityException e) {
            return cells;
        }
        if (infos == null) {
            return cells;
        }
        for (android.telephony.CellInfo info : infos) {
            BaseCell cell;
            String mcc;
            String mnc;
            if (info instanceof CellInfoGsm) {
                CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
                GsmCell gsm = new GsmCell(info.isRegistered(), true);
                gsm.lac = id.getLac();
                gsm.cid = id.getCid();
                gsm.signalStrength = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
                cell = gsm;
                mcc = id.getMccString();
                mnc = id.getMncString();
            } else if (info instanceof CellInfoLte) {
                CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
                LteCell lte = new LteCell(info.isRegistered());
                lte.lac = id.getTac();
                lte.cid = id.getCi();
                lte.pci = id.getPci();
                lte.signalStrength = ((CellInfoLte) info).getCellSignalStrength().getDbm();
                cell = lte;
                mcc = id.getMccString();
                mnc = id.getMncString();
            } else if (info instanceof CellInfoWcdma) {
                CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
                WcdmaCell wcdma = new WcdmaCell(info.isRegistered(), true);
                wcdma.lac = id.getLac();
                wcdma.cid = id.getCid();
                wcdma.psc = id.getPsc();
                wcdma.signalStrength = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
                cell = wcdma;
                mcc = id.getMccString();
                mnc = id.getMncString();
            } else if (info instanceof CellInfoCdma) {
                CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
                CdmaCell cdma = new CdmaCell(info.isRegistered(), true);
                cdma.sid = id.getSystemId();
                cdma.nid = id.getNetworkId();
                cdma.bid = id.getBasestationId();
                cdma.signalStrength = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
                cell = cdma;
                mcc = "";
                mnc = "";
            } else {
                continue;
            }
            cell.mcc = mcc == null ? "" : mcc;
            cell.mnc = mnc == null ? "" : mnc;
            cell.lastUpdateUtcMillis = System.currentTimeMillis();
            cells.add(cell);
        }
        return cells;
    }
}
