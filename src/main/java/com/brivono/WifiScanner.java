/*
 * Wraps WifiManager to request Wi-Fi scans under several time throttles, read the results and keep
 * them sorted strongest first. scan() drives the cycle: it may request a scan and poll for about
 * three seconds until lastResultTime moves, refetches whenever lastResultTime differs from
 * resultSnapshotTime, drops results older than twenty seconds, then hands the list to
 * processScanResults. The static timestamps are shared by every instance, and updateResultTime
 * advancing lastResultTime is what scan() watches for. processScanResults filters, renames and
 * sorts the list, and builds WifiRecord entries for getApList when collection is on and the call
 * is forced. buildScanString formats the sorted list, marking the connected BSSID.
 */
package com.brivono;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 封装系统wifi扫描实现。
 */
public final class WifiScanner {

    /**
     * 最近一次调用scan的时间
     */
    static long lastCheckTime = 0L;
    /**
     * Set just before every startScan call, whether or not the call succeeds; requestScan waits at
     * least 4900 ms after it.
     */
    static long lastScanStartTime = 0L;
    /**
     * Set only when startScan returns true; canStartScan refuses within 4900 ms of it, and zero
     * means no request has succeeded yet.
     */
    static long lastScanRequestTime = 0L;
    /**
     * Counts start attempts up to a cap of 2; while it is 1 or less, requestScan skips the
     * interval check.
     */
    static int scanCount = 0;


    /**
     * 最近一次检测到扫描结果发生变化的时间。
     */
    public static long scanResultsTime = 0L;
    /**
     * BSSID to scan timestamp from the last fetch; scanResultsTime moves only when a fetch yields
     * a different map.
     */
    public static HashMap<String, Long> bssidTimestamps = new HashMap<>(36);
    public static long lastNotifyTime = 0L;
    /**
     * Moved forward by updateResultTime and by the empty-list fallback in scan; a change from
     * resultSnapshotTime makes scan refetch.
     */
    public static long lastResultTime;
    /**
     * Value of lastResultTime when results were last fetched, or when the list was cleared ahead
     * of a forced scan.
     */
    static long resultSnapshotTime;
    Context context;
    /**
     * Clamped by configure to at least 10000; the exact default 30000 lets requestScan use the
     * AuthConfig interval instead.
     */
    private long scanIntervalMs = 30000L;
    /**
     * Set by checkWifiState when Wi-Fi is off, turning off or unknown; the next scan clears the
     * results and resets it.
     */
    volatile boolean refreshNeeded;
    private volatile WifiInfo connectionInfo = null;
    /**
     * Set by buildScanString when unknown SSIDs are disallowed and every result carries one.
     */
    boolean ssidMissing;
    StringBuilder resultBuilder;
    String scanError;
    private LocationCollector listener;
    WifiManager wifiManager;
    ArrayList<ScanResult> scanResults = new ArrayList<>();
    ArrayList<WifiRecord> apList = new ArrayList<>();
    /**
     * Created lazily in processScanResults and emptied after each use.
     */
    TreeMap<Integer, ScanResult> sortedResults = null;
    boolean scanEnabled, scanAlways;
    boolean allowUnknownSsid;
    public boolean collectEnabled;
    public boolean wifiEnabled;

    ConnectivityManager connectivityManager = null;


    /**
     * Defaults allow unknown SSIDs and scanning, with collection off until forceScan or a caller
     * turns it on.
     */
    public WifiScanner(Context context, WifiManager wifiManager) {
        ssidMissing = false;
        resultBuilder = null;
        refreshNeeded = false;
        wifiEnabled = true;
        scanEnabled = true;
        collectEnabled = false;
        allowUnknownSsid = true;
        scanAlways = true;
        this.wifiManager = wifiManager;
        this.context = context;
    }

    /**
     * Splits rssi into 20 levels and treats only level 0 as too weak; if the calculation throws,
     * level keeps its start value 20 and the signal counts as fine.
     */
    private static boolean isSignalFine(int rssi) {
        int level = 20;
        try {
            level = WifiManager.calculateSignalLevel(rssi, 20);
        } catch (ArithmeticException e) {
            ErrorReporter.report(e, "Aps", "wifiSigFine");
        }
        return level > 0;
    }

    public static boolean isWifiInfoValid(WifiInfo wifiInfo) {
        return wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID()) && SystemUtil.isValidBssid(wifiInfo.getBSSID());
    }

    private void processScanResults(boolean force) {
        if (scanResults == null || scanResults.isEmpty()) {
            return;
        }

        // After more than an hour without a result, reset empties scanResults, and because
        // resultCount is read afterwards the loop below sees nothing.
        if (SystemUtil.now() - lastResultTime > 3600000L) {
            reset();
        }

        if (sortedResults == null) {
            // Reverse order so iteration yields the highest score, the strongest signal, first.
            sortedResults = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        }

        sortedResults.clear();

        // apList is cleared and rebuilt only when collection is on and the call is forced;
        // otherwise it keeps its previous entries.
        if (collectEnabled && force) {
            try {
                apList.clear();
            } catch (Throwable e) {
            }
        }

        int resultCount = scanResults.size();
        for (int i = 0; i < resultCount; i++) {
            ScanResult result = scanResults.get(i);
            // A null entry gives an empty BSSID to the validity check.
            String mac = (result != null) ? result.BSSID : "";

            if (!SystemUtil.isValidBssid(mac)) {
                continue;
            }

            // With more than 20 results, entries at signal level 0 are dropped.
            if (resultCount > 20 && !isSignalFine(result.level)) {
                continue;
            }

            if (collectEnabled && force) {
                try {
                    WifiRecord ap = new WifiRecord(false);
                    ap.ssid = result.SSID;
                    ap.frequency = result.frequency;
                    ap.timestamp = (long) result.timestamp;
                    ap.mac = WifiRecord.parseMacToLong(result.BSSID);
                    ap.rssi = (short) result.level;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // ScanResult.timestamp counts microseconds since boot, so dividing by 1000
                        // gives milliseconds comparable with elapsedRealtime. For example,
                        // timestamp 5000000000 is 5000000 ms; at elapsedRealtime 5012000 the
                        // record is 12 seconds old. Negative ages are clamped to zero.
                        long timestamp = result.timestamp / 1000L;
                        long nowMs = SystemClock.elapsedRealtime();
                        short elapsed = (short) (int) ((nowMs - timestamp) / 1000L);
                        if (elapsed < 0) {
                            elapsed = 0;
                        }
                        ap.freshness = elapsed;
                    }

                    ap.lastUpdateUtcMills = System.currentTimeMillis();
                    apList.add(ap);
                } catch (Throwable e) {
                }
            }

            // 非空且已知的SSID以其序号代替
            String ssid = result.SSID;
            if (TextUtils.isEmpty(ssid)) {
                // Empty names become "unkwn", while "<unknown ssid>" is kept as is, which
                // buildScanString tests for.
                ssid = "unkwn";
            } else if (!"<unknown ssid>".equals(ssid)) {
                ssid = String.valueOf(i);
            }

            // The replacement is written into the ScanResult itself, so later readers of these
            // objects see the index, not the name.
            result.SSID = ssid;
            // The score orders results by signal strength, strongest first through the reversed
            // TreeMap. Scaling the level by the result count keeps every key distinct, since the
            // index i is always smaller. For example, with 4 results, level -50 at index 3 gives
            // -197, which sorts before level -60 at index 0, giving -240.
            int score = i + result.level * resultCount;
            sortedResults.put(score, result);
        }

        // scanResults is refilled in score order, so callers see strongest first; entries skipped
        // above are gone from it.
        scanResults.clear();
        for (ScanResult entry : sortedResults.values()) {
            scanResults.add(entry);
        }
        sortedResults.clear();
    }

    /**
     * Whole seconds since scanResultsTime, plus one: a 2500 ms age gives 3 and a zero age gives 1.
     */
    public static long getScanResultAgeSec() {
        long diff = SystemUtil.now() - scanResultsTime;
        return diff / 1000L + 1L;
    }

    /**
     * Milliseconds since lastResultTime, as text.
     */
    public static String getLastResultAgeText() {
        return String.valueOf(SystemUtil.now() - lastResultTime);
    }

    /**
     * Returns null when there is no manager or the read fails; a SecurityException's message is
     * kept in scanError, and any other failure clears it and is reported.
     */
    private List<ScanResult> fetchScanResults() {
        if (wifiManager == null) {
            return null;
        }

        try {
            List<ScanResult> results = wifiManager.getScanResults();
            // On API 17 and up, scanResultsTime moves only when the BSSID-to-timestamp map differs
            // from the previous one, so repeated identical results don't look fresh. A BSSID
            // listed twice keeps its last timestamp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                HashMap<String, Long> latestTimestamps = new HashMap<>(36);
                for (ScanResult result : results) {
                    latestTimestamps.put(result.BSSID, Long.valueOf(result.timestamp));
                }
                if (bssidTimestamps.isEmpty() || !bssidTimestamps.equals(latestTimestamps)) {
                    bssidTimestamps = latestTimestamps;
                    scanResultsTime = SystemUtil.now();
                }
            } else {
                scanResultsTime = SystemUtil.now();
            }
            scanError = null;
            return results;
        } catch (SecurityException e) {
            scanError = e.getMessage();
            return null;
        } catch (Throwable e) {
            scanError = null;
            ErrorReporter.report(e, "WifiManagerWrapper", "getScanResults");
            return null;
        }
    }

    private boolean canStartScan() {
        // Refreshes wifiEnabled as a side effect, so callers can read the current state after this
        // call.
        wifiEnabled = wifiManager != null && SystemUtil.isWifiEnabled(context);

        if (!wifiEnabled || !scanEnabled) {
            return false;
        }

        // Before the first successful request no throttle applies; afterwards a scan is refused
        // within 4900 ms of that request or within 1500 ms of lastResultTime.
        if (lastScanRequestTime != 0L) {
            if (SystemUtil.now() - lastScanRequestTime < 4900L
                    || SystemUtil.now() - lastResultTime < 1500L) {
                return false;
            }
        }
        return true;
    }

    private void requestScan() {
        if (!canStartScan()) {
            return;
        }

        try {
            boolean requested = false;
            // Throttles stack: 4900 ms since the last attempt; while connected to a valid Wi-Fi
            // network, 9900 ms; and on Android P and later, after two attempts, the configured
            // interval.
            long elapsed = SystemUtil.now() - lastScanStartTime;

            if (elapsed >= 4900L) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) SystemUtil.getSystemService(
                            context, Context.CONNECTIVITY_SERVICE);
                }

                if (!hasWifiAccess(connectivityManager)
                        || elapsed >= 9900L) {

                    // The interval is scanIntervalMs unless it is the default 30000, in which case
                    // AuthConfig.getAwsInterval() is used when it isn't -1. For example, with an
                    // AuthConfig interval of 60000, elapsed 45000 and scanCount 2 on API 28, no
                    // scan starts.
                    if (scanCount <= 1 || (scanIntervalMs == 30000L ? (AuthConfig.getAwsInterval() != -1L ? AuthConfig.getAwsInterval() : 30000L) : scanIntervalMs) <= elapsed || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        if (wifiManager != null) {
                            lastScanStartTime = SystemUtil.now();
                            if (scanCount < 2) {
                                scanCount++;
                            }
                            requested = wifiManager.startScan();
                        }
                    }
                }
            }

            // lastScanRequestTime moves only on a successful start, unlike lastScanStartTime.
            if (requested) {
                lastScanRequestTime = SystemUtil.now();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "WifiManager", "wifiScan");
        }
    }

    public final void checkWifiState() {
        if (wifiManager == null) {
            return;
        }

        int state;
        if (wifiManager != null) {
            try {
                state = wifiManager.getWifiState();
            } catch (Throwable e) {
                ErrorReporter.report(e, "Aps", "onReceive part");
                state = 4;
            }
        } else {
            state = 4;
        }

        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }

        // 0, 1 and 4 are WIFI_STATE_DISABLING, WIFI_STATE_DISABLED and WIFI_STATE_UNKNOWN; a
        // failed read above counts as 4. The flag makes the next scan clear the results.
        if (state == 0 || state == 1 || state == 4) {
            refreshNeeded = true;
        }
    }

    /**
     * Runs a blocking forced scan only when collection is on; otherwise returns the current list.
     * The live list is returned, not a copy.
     */
    public final ArrayList<WifiRecord> getApList() {
        if (!collectEnabled) {
            return apList;
        }

        scan(true);
        return apList;
    }

    public final void setListener(LocationCollector locationCollector) {
        listener = locationCollector;
    }

    /**
     * Through reflection on Settings.Global, switches wifi_scan_always_enabled from 0 to 1. Runs
     * only when AuthConfig allows it, scanAlways is set, configWifi is true and the SDK is above
     * 17; any failure is reported.
     */
    public final void enableAlwaysScan(boolean configWifi) {
        Context context = this.context;
        if (!AuthConfig.isAswEnabled() || !scanAlways || wifiManager == null || context == null) {
            return;
        }

        if (!configWifi || SystemUtil.getSdkVersion() <= 17) {
            return;
        }

        ContentResolver cr = context.getContentResolver();
        try {
            int current = (Integer) ReflectionHelper.invokeStatic(
                    "android.provider.Settings$Global", "getInt",
                    new Object[]{cr, "wifi_scan_always_enabled"},
                    new Class[]{ContentResolver.class, String.class});
            if (current == 0) {
                ReflectionHelper.invokeStatic(
                        "android.provider.Settings$Global", "putInt",
                        new Object[]{cr, "wifi_scan_always_enabled", Integer.valueOf(1)},
                        new Class[]{ContentResolver.class, String.class, Integer.TYPE});
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "WifiManagerWrapper", "enableWifiAlwaysScan");
        }
    }

    public final void configure(boolean scanEnabled, boolean allowUnknownSsid, boolean scanAlways, long intervalMs) {
        this.scanEnabled = scanEnabled;
        this.allowUnknownSsid = allowUnknownSsid;
        this.scanAlways = scanAlways;
        // Intervals under 10 seconds are raised to 10000; for example 5000 becomes 10000.
        scanIntervalMs = intervalMs < 10000L ? 10000L : intervalMs;
    }

    /**
     * True only when the active network is Wi-Fi and its connection info passes isWifiInfoValid;
     * any exception yields false.
     */
    public final boolean hasWifiAccess(ConnectivityManager connectivityManager) {
        if (wifiManager == null) {
            return false;
        }
        try {
            // 网络类型1为wifi
            return SystemUtil.getNetworkType(connectivityManager.getActiveNetworkInfo()) == 1
                    && isWifiInfoValid(wifiManager.getConnectionInfo());
        } catch (Throwable e) {
            ErrorReporter.report(e, "WifiManagerWrapper", "wifiAccess");
            return false;
        }
    }

    /**
     * Returns null when there is no manager or the call throws.
     */
    public final WifiInfo getConnectionInfo() {
        try {
            if (wifiManager != null) {
                return wifiManager.getConnectionInfo();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "WifiManagerWrapper", "getConnectionInfo");
        }
        return null;
    }

    public final void scan(boolean force) {
        if (force) {
            if (canStartScan()) {
                long now = SystemUtil.now();
                // When at least 10 seconds have passed since the last check, the list is cleared
                // and lastResultTime snapshotted, then after requesting a scan the loop polls up
                // to 20 times at 150 ms, about 3 seconds, for it to change. Both checks use the
                // same now and lastCheckTime, so they agree.
                if (now - lastCheckTime >= 10000L) {
                    scanResults.clear();
                    resultSnapshotTime = lastResultTime;
                }
                requestScan();
                if (now - lastCheckTime >= 10000L) {
                    int retries = 20;
                    while (retries > 0 && lastResultTime == resultSnapshotTime) {
                        try {
                            Thread.sleep(150L);
                        } catch (Throwable e) {
                        }
                        retries--;
                    }
                }
            }
        } else {
            requestScan();
        }

        boolean lateResult = false;

        // A pending flag from checkWifiState empties the results before anything is refetched.
        if (refreshNeeded) {
            refreshNeeded = false;
            reset();
        }

        // Refetch only when lastResultTime has moved since the last snapshot; a failed fetch
        // leaves the list empty.
        if (resultSnapshotTime != lastResultTime) {
            List<ScanResult> fresh = null;
            try {
                fresh = fetchScanResults();
            } catch (Throwable e) {
                ErrorReporter.report(e, "WifiManager", "updateScanResult");
            }

            resultSnapshotTime = lastResultTime;
            if (fresh != null) {
                scanResults.clear();
                scanResults.addAll(fresh);
            } else {
                scanResults.clear();
            }
        }

        // Results are discarded once lastResultTime is more than 20 seconds old.
        if (SystemUtil.now() - lastResultTime > 20000L) {
            scanResults.clear();
        }

        lastCheckTime = SystemUtil.now();
        // Fallback for an empty list: lastResultTime is set to now so the next scan refetches, and
        // results are read directly without a new scan. Only this path passes true to
        // processScanResults, which rebuilds apList.
        if (scanResults.isEmpty()) {
            lastResultTime = SystemUtil.now();
            List<ScanResult> fallback = fetchScanResults();
            if (fallback != null) {
                scanResults.addAll(fallback);
                lateResult = true;
            }
        }

        processScanResults(lateResult);
    }

    /**
     * Message of the last SecurityException from a fetch; a successful fetch or any other failure
     * resets it to null.
     */
    public final String getScanError() {
        return scanError;
    }

    /**
     * Shallow copy: changing the returned list leaves scanResults alone, but the ScanResult
     * objects are shared.
     */
    public final ArrayList<ScanResult> getScanResults() {
        if (scanResults == null) {
            return null;
        }

        ArrayList<ScanResult> copy = new ArrayList<>();
        if (!scanResults.isEmpty()) {
            copy.addAll(scanResults);
        }
        return copy;
    }

    /**
     * Clears only the cached connection info and results; apList and the static timestamps are
     * kept.
     */
    public final void reset() {
        connectionInfo = null;
        scanResults.clear();
    }

    /**
     * Turns collection on for good, reads the current results without requesting a scan and
     * rebuilds apList. If the read returns null, the previous results are processed again;
     * exceptions are swallowed.
     */
    public final void forceScan() {
        try {
            collectEnabled = true;
            List<ScanResult> results = fetchScanResults();
            if (results != null) {
                scanResults.clear();
                scanResults.addAll(results);
            }
            processScanResults(true);
        } catch (Throwable e) {
        }
    }

    /**
     * Records the time even when no listener is set.
     */
    public final void notifyListener() {
        lastNotifyTime = System.currentTimeMillis();
        LocationCollector lc = listener;
        if (lc != null) {
            lc.refreshNetInfo();
        }
    }

    /**
     * Advances lastResultTime at most once per 4900 ms; the wait loop and refetch check in scan
     * react to this change.
     */
    public final void updateResultTime() {
        if (wifiManager == null) {
            return;
        }
        if (SystemUtil.now() - lastResultTime > 4900L) {
            lastResultTime = SystemUtil.now();
        }
    }

    public final WifiInfo refreshConnectionInfo() {
        connectionInfo = getConnectionInfo();
        return connectionInfo;
    }

    public final boolean isSsidMissing() {
        return ssidMissing;
    }

    /**
     * Produces "#<bssid>,nb" per result, with "access" for the connected BSSID; for example,
     * results aa and bb while connected to bb give "#aa,nb#bb,access". A connected BSSID absent
     * from the list is appended at the end. One StringBuilder of capacity 700 is reused.
     */
    public final String buildScanString() {
        StringBuilder sb = resultBuilder;
        if (sb == null) {
            resultBuilder = new StringBuilder(700);
        } else {
            sb.delete(0, sb.length());
        }

        ssidMissing = false;
        // Also updates the cached connectionInfo field through refreshConnectionInfo.
        connectionInfo = refreshConnectionInfo();

        String connectedBssid = isWifiInfoValid(connectionInfo)
                ? connectionInfo.getBSSID()
                : "";

        boolean hasSsid = false;
        boolean connectedFound = false;
        int resultCount = scanResults.size();

        for (int i = 0; i < resultCount; i++) {
            String entryBssid = scanResults.get(i).BSSID;
            // Any result not tagged "<unknown ssid>", including those renamed to an index, counts
            // as having an SSID; the check only runs when unknown SSIDs are disallowed.
            if (!allowUnknownSsid
                    && !"<unknown ssid>".equals(scanResults.get(i).SSID)) {
                hasSsid = true;
            }

            String label = "nb";
            if (connectedBssid.equals(entryBssid)) {
                label = "access";
                connectedFound = true;
            }
            resultBuilder.append(String.format(Locale.US, "#%s,%s", entryBssid, label));
        }

        // An empty list never sets ssidMissing.
        if (scanResults.size() == 0) {
            hasSsid = true;
        }

        if (!allowUnknownSsid && !hasSsid) {
            ssidMissing = true;
        }

        if (!connectedFound && !TextUtils.isEmpty(connectedBssid)) {
            resultBuilder.append("#").append(connectedBssid);
            resultBuilder.append(",access");
        }

        return resultBuilder.toString();
    }

    /**
     * Leaves apList and the static timestamps untouched, like reset.
     */
    public final void clearAll() {
        reset();
        scanResults.clear();
    }
}
