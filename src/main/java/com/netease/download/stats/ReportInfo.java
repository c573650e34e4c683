/*
 * Holds one shared, mutable set of download statistics that other code fills in through public
 * fields and maps, and turns it into a JSON string. getInstance creates the single object on first
 * use, and release drops the static reference so the next getInstance builds a fresh one with
 * default values. buildReport writes only the scalar fields, while toString writes those fields
 * plus totals, averages, IP lists and counters derived from the maps. Both methods share the
 * reporting flag, so a call made while a build is in progress returns "{}" instead of building
 * again. Both end by turning "\/" back into "/".
 */
package com.netease.download.stats;

import android.text.TextUtils;

import com.netease.download.core2.DownloadConfig;
import com.netease.download.util.DownloadLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载统计上报数据（单例），可序列化为JSON字符串
 */
public class ReportInfo {


    /**
     * Public fields are read directly by buildReport and toString, and the JSON key for each is
     * chosen there rather than by the field's name; for example, appKey is written under
     * DownloadReportKeys.sessionId. With org.json, putting a null value removes the key, so a
     * field left null does not appear in the output at all.
     */
    public String clientIp = null;
    public String requestUrl = null;
    public String errorMsg = null;
    public String serverAddr = null;
    public String carrier;
    public String appName;
    public String osVersion;
    public String romVersion;
    public String deviceModel;
    public String networkType;
    public String appVersionName;
    public String uid;
    /**
     * Written under DownloadReportKeys.lvsIp by toString; ipList below goes out as the array under
     * DownloadReportKeys.lvsIpList.
     */
    public int ipTotal = 0;

    public volatile ArrayList<String> ipList = new ArrayList<String>();
    public int totalCount = 0;
    /**
     * Set lazily by getInstance and cleared by release; objects already handed out keep working
     * but are no longer the shared one.
     */
    private static ReportInfo instance;
    public int reportType;
    public String netType = null;
    public String operator = null;
    public String sdkVersion = null;
    public String model = null;
    public String appKey = null;
    public String fileSize = null;
    public String deviceId = null;
    public int retryTimes = 0;
    public String cdnIp = null;
    public String channel = null;
    /**
     * -1 means "not set": both builders omit the localGwRtt key while it stays -1, and the same
     * holds for dnsType and localGwLoss.
     */
    public int errCode = -1;
    public int dnsType = -1;
    /**
     * Only the exact string "correct" is reported as 1; null, empty or any other text is reported
     * as 0.
     */
    public String checkResult = null;
    public String taskId = null;
    public String gateway = null;
    /**
     * Only buildReport writes this, under totalSize; toString writes DownloadConfig's last update
     * value under that key instead.
     */
    public long costTime = 0;
    /**
     * ConcurrentHashMap iteration is weakly consistent, so toString can walk these maps while
     * other threads write to them without a ConcurrentModificationException, though it may or may
     * not see entries added during the walk.
     */
    public volatile ConcurrentHashMap<String, Long> timeCostMap = new ConcurrentHashMap<String, Long>();
    public int fileCount = 0;
    /**
     * Reported under httpDnsTime with the same key shortening as timeCostMap.
     */
    public volatile ConcurrentHashMap<String, Long> sizeMap = new ConcurrentHashMap<String, Long>();
    /**
     * Each key becomes a top-level JSON name ending in "_svrips", built from its third (and
     * fourth) dot or dash segment; httpdnsIpMap works the same way with an "httpdns_" prefix and
     * "_ips" suffix.
     */
    public volatile ConcurrentHashMap<String, ArrayList<String>> ipMap = new ConcurrentHashMap<String, ArrayList<String>>();
    public volatile ConcurrentHashMap<String, ArrayList<String>> httpdnsIpMap = new ConcurrentHashMap<String, ArrayList<String>>();
    public volatile ArrayList<String> httpdnsIps = new ArrayList<String>();
    /*
     * 为避免重复构建上报内容, 此标志表明是否正在构建中
     */
    private boolean reporting = false;
    /**
     * Copied unchanged into the errorCodeNum object.
     */
    public volatile ConcurrentHashMap<String, Integer> countMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Keys are expected as "code!host"; toString groups the lists by code into
     * "retcode_<code>_files" objects keyed by host.
     */
    public volatile ConcurrentHashMap<String, ArrayList<String>> retcodeFilesMap = new ConcurrentHashMap<String, ArrayList<String>>();
    public volatile ConcurrentHashMap<String, Integer> retcodeMap = new ConcurrentHashMap<String, Integer>();

    /**
     * Keys are used as they are in "errcode_<key>_files"; each list is de-duplicated before it is
     * written.
     */
    public volatile ConcurrentHashMap<String, ArrayList<String>> errcodeFilesMap = new ConcurrentHashMap<String, ArrayList<String>>();

    public int slowCount = 0;
    /**
     * Shortened keys get "_slow_ips" here and "_error_ips" for errorIpMap.
     */
    public volatile ConcurrentHashMap<String, ArrayList<String>> slowIpMap = new ConcurrentHashMap<String, ArrayList<String>>();
    public volatile ConcurrentHashMap<String, ArrayList<String>> errorIpMap = new ConcurrentHashMap<String, ArrayList<String>>();
    /**
     * Keys are split on "!": the second segment is the host and the optional fourth is a domain.
     * Each value is added to the host total, the domain total and the "overall" total.
     */
    public volatile ConcurrentHashMap<String, Long> overallTimeMap = new ConcurrentHashMap<String, Long>();
    /**
     * Holds per-host counts or times that toString uses as divisors for the averages of
     * overallTimeMap.
     */
    public volatile ConcurrentHashMap<String, Long> stepTimeMap = new ConcurrentHashMap<String, Long>();

    /**
     * Read for the keys total, validate and finish to derive transfer and completeRate; all keys
     * are also copied into fileNum.
     */
    public volatile ConcurrentHashMap<String, Integer> counterMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Overwritten by toString whenever the total counter is non-zero; otherwise it keeps its
     * previous value.
     */
    public int percent = 0;
    public int lastErrorCode = -1;
    /**
     * Merged into the detectData object after its pushTime entry.
     */
    public volatile ConcurrentHashMap<String, String> extraMap = new ConcurrentHashMap<String, String>();

    /**
     * 私有的构造方法，用于初始化对象
     */
    private ReportInfo() {
        // Device and app strings start empty rather than null, so their keys appear in every
        // report (as "") unless a caller later sets them to null.
        carrier = "";
        networkType = "";
        appName = "";
        deviceModel = "";
        osVersion = "";
        romVersion = "";
        appVersionName = "";
        uid = "";
    }

    /**
     * 获取单例对象
     *
     * @return 返回ReportInfo类实例
     */
    public static ReportInfo getInstance() {
        // Created on the first call; every later call returns the same object until release clears
        // it.
        if (instance == null) {
            instance = new ReportInfo();
        }
        return instance;
    }

    /**
     * 释放ReportInfo类单例
     */
    public void release() {
        // Only the static reference is cleared; the next getInstance builds a new object with
        // every field and map back at its default.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Builds the short report of scalar fields only, without the map-derived sections toString
     * adds. It uses the same reporting guard, so calling it during a toString build returns "{}".
     */
    public String buildReport() {
        JSONObject json = new JSONObject();
        int index;
        // While another build holds the flag, json stays empty and the method returns "{}".
        if (!reporting) {
            reporting = true;
            try {
                json.put(DownloadReportKeys.sessionId, appKey);
                json.put(DownloadReportKeys.downloadId, deviceId);
                json.put(DownloadReportKeys.deviceUdid, channel);
                json.put(DownloadReportKeys.osName, netType);
                json.put(DownloadReportKeys.osVersion, operator);
                json.put(DownloadReportKeys.udtVersion, sdkVersion);
                json.put(DownloadReportKeys.gameCode, model);
                // A value with both '+' and ':' is reduced to "+" plus the number between them.
                // For example, "UTC+8:00" splits into ["UTC","8","00"], giving "+8"; if that
                // middle part is not an integer, index stays 100 and "+100" is written. Java's
                // split drops trailing empty strings, so "+8:" gives only ["","8"] and is written
                // unchanged.
                if (serverAddr != null && serverAddr.contains("+") && serverAddr.contains(":")) {
                    String[] segs = serverAddr.split("\\+|\\:");
                    if (segs != null && segs.length > 2) {
                        index = 100;
                        try {
                            index = Integer.parseInt(segs[1]);
                        } catch (Exception e) {
                        }
                        json.put(DownloadReportKeys.timezone, "+" + index);
                    } else {
                        json.put(DownloadReportKeys.timezone, serverAddr);
                    }
                } else {
                    json.put(DownloadReportKeys.timezone, serverAddr);
                }
                // Every backslash is stripped from the URL here; toString writes requestUrl
                // unchanged.
                json.put(DownloadReportKeys.areaZone, requestUrl != null ? requestUrl.replaceAll("\\\\", "") : requestUrl);
                json.put(DownloadReportKeys.network, errorMsg);
                json.put(DownloadReportKeys.networkIsp, clientIp);
                json.put(DownloadReportKeys.networkSignal, reportType);
                json.put(DownloadReportKeys.cliGateway, gateway);
                json.put(DownloadReportKeys.cliIp, taskId);
                json.put(DownloadReportKeys.cliDns, fileSize);
                // isEmpty only filters null and ""; the equals check alone decides between 1 and
                // 0.
                if (!TextUtils.isEmpty(checkResult) && "correct".equals(checkResult)) {
                    json.put(DownloadReportKeys.cliDnsCheck, 1);
                } else {
                    json.put(DownloadReportKeys.cliDnsCheck, 0);
                }
                if (-1 != errCode) {
                    json.put(DownloadReportKeys.localGwRtt, errCode);
                }
                if (-1 != dnsType) {
                    json.put(DownloadReportKeys.localGwLoss, dnsType);
                }
                json.put(DownloadReportKeys.url, cdnIp);
                // Reported under totalSize in this shorter report.
                json.put(DownloadReportKeys.totalSize, costTime);
                json.put(DownloadReportKeys.status, lastErrorCode);
                json.put(DownloadReportKeys.testLog, fileCount);
                json.put(DownloadReportKeys.macAddress, carrier);
                json.put(DownloadReportKeys.dataSource, networkType);
                json.put(DownloadReportKeys.collectCondition, appName);
                json.put(DownloadReportKeys.serverListHost, deviceModel);
                json.put(DownloadReportKeys.imei, osVersion);
                json.put(DownloadReportKeys.transId, romVersion);

                json.put(DownloadReportKeys.uniSdkVersion, appVersionName);
                json.put(DownloadReportKeys.uniChannelVersion, uid);
            } catch (JSONException e) {
                // Fields put before the failing one stay in json, so a partial object is still
                // returned.
                DownloadLog.error("ReportInfo", "日志上传模块---上传日志，异常=" + e);
                e.printStackTrace();
            } finally {
                // Released however the try ends, so a failure does not leave later calls stuck
                // returning "{}".
                reporting = false;
            }
        }
        // Undoes org.json's escaping of '/' ("\/" becomes "/"); every other escape is kept.
        return json.toString().replace("\\/", "/");
    }

    /**
     * Builds the full report: the same scalars as buildReport, plus retryTimes, the config's last
     * update value, and sections derived from every map. A call made while a build is in progress
     * returns "{}".
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        String domain;

        if (!reporting) {
            reporting = true;
            try {
                json.put(DownloadReportKeys.sessionId, appKey);
                json.put(DownloadReportKeys.downloadId, deviceId);
                json.put(DownloadReportKeys.deviceUdid, channel);
                json.put(DownloadReportKeys.osName, netType);
                json.put(DownloadReportKeys.osVersion, operator);
                json.put(DownloadReportKeys.udtVersion, sdkVersion);
                json.put(DownloadReportKeys.gameCode, model);

                if (serverAddr != null && serverAddr.contains("+") && serverAddr.contains(":")) {
                    String[] segs = serverAddr.split("\\+|\\:");
                    if (segs != null && segs.length > 2) {
                        // Same timezone reduction as buildReport: "UTC+8:00" becomes "+8", and a
                        // non-numeric middle part gives "+100".
                        int index = 100;
                        try {
                            index = Integer.parseInt(segs[1]);
                        } catch (Exception e) {
                        }
                        json.put(DownloadReportKeys.timezone, "+" + index);
                    } else {
                        json.put(DownloadReportKeys.timezone, serverAddr);
                    }
                } else {
                    json.put(DownloadReportKeys.timezone, serverAddr);
                }


                // Unlike buildReport, backslashes in the URL are kept here.
                json.put(DownloadReportKeys.areaZone, requestUrl);
                json.put(DownloadReportKeys.network, errorMsg);
                json.put(DownloadReportKeys.networkIsp, clientIp);
                json.put(DownloadReportKeys.networkSignal, reportType);
                json.put(DownloadReportKeys.cliGateway, gateway);
                json.put(DownloadReportKeys.cliIp, taskId);
                json.put(DownloadReportKeys.cliDns, fileSize);
                if (!TextUtils.isEmpty(checkResult) && "correct".equals(checkResult)) {
                    json.put(DownloadReportKeys.cliDnsCheck, 1);
                } else {
                    json.put(DownloadReportKeys.cliDnsCheck, 0);
                }
                if (-1 != errCode) {
                    json.put(DownloadReportKeys.localGwRtt, errCode);
                }
                if (-1 != dnsType) {
                    json.put(DownloadReportKeys.localGwLoss, dnsType);
                }
                // retryTimes appears only in this full report.
                json.put(DownloadReportKeys.networkSwitch, retryTimes);
                json.put(DownloadReportKeys.url, cdnIp);
                // totalSize takes DownloadConfig's last update value here, not costTime.
                json.put(DownloadReportKeys.totalSize, DownloadConfig.getInstance().getLastUpdate());
                json.put(DownloadReportKeys.status, lastErrorCode);
                json.put(DownloadReportKeys.testLog, fileCount);

                // Keys containing '.' are shortened before they are used as JSON names. "a.b.c"
                // splits into ["a","b","c"] and becomes "b", while "a.b-c.d" splits into
                // ["a","b","c","d"] and becomes "b_c". Keys without '.' are used unchanged.
                JSONObject dnsTimeJSONObject = new JSONObject();
                String key_name = null;
                for (String key : timeCostMap.keySet()) {
                    if (key.contains(".")) {
                        String[] segs = key.split("\\.|\\-");
                        // A '-' in the key selects the two-segment form, which needs at least
                        // three segments.
                        if (key.contains("-")) {
                            if (segs != null && segs.length > 2) {
                                key_name = segs[1] + "_" + segs[2];
                            }
                        } else {
                            if (segs != null && segs.length > 1) {
                                key_name = segs[1];
                            }
                        }
                        dnsTimeJSONObject.put(key_name, timeCostMap.get(key));
                    } else {
                        dnsTimeJSONObject.put(key, timeCostMap.get(key));
                    }
                }
                json.put(DownloadReportKeys.dnsTime, dnsTimeJSONObject);
                json.put(DownloadReportKeys.httpDns, totalCount);

                JSONObject httpDnsTimeJSONObject = new JSONObject();
                // Same shortening as for timeCostMap, for the object written under httpDnsTime.
                for (String key : sizeMap.keySet()) {
                    if (key.contains(".")) {
                        String[] segs = key.split("\\.|\\-");
                        if (key.contains("-")) {
                            if (segs != null && segs.length > 2) {
                                key_name = segs[1] + "_" + segs[2];
                            }
                        } else {
                            if (segs != null && segs.length > 1) {
                                key_name = segs[1];
                            }
                        }
                        httpDnsTimeJSONObject.put(key_name, sizeMap.get(key));
                    } else {
                        httpDnsTimeJSONObject.put(key, sizeMap.get(key));
                    }
                }
                json.put(DownloadReportKeys.httpDnsTime, httpDnsTimeJSONObject);

                // Every entry becomes its own top-level array. "a.b.c.d" gives "c_svrips",
                // "a.b.c-d" gives "c_d_svrips", and a key too short to shorten is used unchanged.
                for (String key : ipMap.keySet()) {
                    ArrayList<String> ips = ipMap.get(key);
                    JSONArray svrIpsJSONArray = new JSONArray();
                    for (String ip : ips) {
                        svrIpsJSONArray.put(ip);
                    }
                    // Unlike the time maps, a key with no '.' is still split, so "a-b-c-d" gives
                    // "c_d_svrips".
                    String[] segs = key.split("\\.|\\-");
                    if (key.contains("-")) {
                        if (segs != null && segs.length > 3) {
                            key = segs[2] + "_" + segs[3] + "_svrips";
                        }
                    } else {
                        if (segs != null && segs.length > 2) {
                            key = segs[2] + "_svrips";
                        }
                    }
                    json.put(key, svrIpsJSONArray);
                }

                // Same shape as the ipMap loop, with names of the form "httpdns_<seg>_ips" or
                // "httpdns_<seg>_<seg>_ips".
                for (String key : httpdnsIpMap.keySet()) {
                    ArrayList<String> ips = httpdnsIpMap.get(key);
                    JSONArray svrIpsJSONArray = new JSONArray();
                    for (String ip : ips) {
                        svrIpsJSONArray.put(ip);
                    }
                    String[] segs = key.split("\\.|\\-");
                    if (key.contains("-")) {
                        if (segs != null && segs.length > 3) {
                            key = "httpdns" + "_" + segs[2] + "_" + segs[3] + "_ips";
                        }
                    } else {
                        if (segs != null && segs.length > 2) {
                            key = "httpdns" + "_" + segs[2] + "_ips";
                        }
                    }
                    json.put(key, svrIpsJSONArray);
                }

                // httpdnsIps goes out as a plain array under updateSvrIps.
                JSONArray ipListJSONArray = new JSONArray();
                for (String ip : httpdnsIps) {
                    ipListJSONArray.put(ip);
                }
                json.put(DownloadReportKeys.updateSvrIps, ipListJSONArray);

                // ipTotal and ipList are written as given, with no check that the count matches
                // the list length.
                json.put(DownloadReportKeys.lvsIp, ipTotal);
                JSONArray lvsIpsJSONArray = new JSONArray();
                for (String ip : ipList) {
                    lvsIpsJSONArray.put(ip);
                }
                json.put(DownloadReportKeys.lvsIpList, lvsIpsJSONArray);

                JSONObject errorCodeNumJSONObject = new JSONObject();
                for (String key : countMap.keySet()) {
                    errorCodeNumJSONObject.put(key, countMap.get(key));
                }
                json.put(DownloadReportKeys.errorCodeNum, errorCodeNumJSONObject);
                // For a key like "404!a.b.c", the list lands under retcode_404_files as the member
                // "a!b!c" (dots become '!'). Several hosts with the same code are merged into one
                // object, and keys without '!' are skipped.
                for (String key : retcodeFilesMap.keySet()) {
                    ArrayList<String> ips = retcodeFilesMap.get(key);
                    JSONArray lvsRetcodeJSONArray = new JSONArray();
                    for (String ip : ips) {
                        lvsRetcodeJSONArray.put(ip);
                    }
                    String[] segs = key.split("!");
                    if (segs != null && segs.length > 1) {
                        key_name = "retcode" + "_" + segs[0] + "_files";
                        // Since the replacement "\\!" is a literal '!', host dots become '!', the
                        // same form used for the hostKey values below.
                        String newKey = segs[1].replaceAll("\\.", "\\!");
                        JSONObject value = null;
                        // Reuses the object created by an earlier host with the same code, so
                        // hosts accumulate under one retcode name.
                        if (json.has(key_name)) {
                            value = json.optJSONObject(key_name);
                        } else {
                            value = new JSONObject();
                        }
                        value.put(newKey, lvsRetcodeJSONArray);
                        json.put(key_name, value);
                    }
                }
                // retcodeMap is copied unchanged into the ipRemoved object.
                JSONObject ipRemovedJSONObject = new JSONObject();
                for (String key : retcodeMap.keySet()) {
                    ipRemovedJSONObject.put(key, retcodeMap.get(key));
                }
                json.put(DownloadReportKeys.ipRemoved, ipRemovedJSONObject);

                // Any exception in this section is only logged: the remaining errcode entries are
                // skipped and the rest of the report is still built.
                try {
                    for (String key : errcodeFilesMap.keySet()) {
                        ArrayList<String> ips = errcodeFilesMap.get(key);
                        // Passing the list through a HashSet removes duplicate entries but does
                        // not keep their original order.
                        ArrayList<String> filterIps = new ArrayList<>(new HashSet<String>(ips));
                        JSONArray lvsRetcodeJSONArray = new JSONArray();
                        for (String ip : filterIps) {
                            lvsRetcodeJSONArray.put(ip);
                        }
                        json.put("errcode" + "_" + key + "_files", lvsRetcodeJSONArray);
                    }
                } catch (Exception e) {
                    DownloadLog.error("ReportInfo", "ReportInfo Exception =" + e);
                }


                // slowCount is written under downloadSize.
                json.put(DownloadReportKeys.downloadSize, slowCount);
                // "a.b.c" gives "b_slow_ips" and "a.b-c.d" gives "b_c_slow_ips"; each result is a
                // top-level array.
                for (String key : slowIpMap.keySet()) {
                    ArrayList<String> slowIps = slowIpMap.get(key);
                    JSONArray slowIpsJSONArray = new JSONArray();
                    for (String ip : slowIps) {
                        slowIpsJSONArray.put(ip);
                    }
                    String[] segs = key.split("\\.|\\-");
                    if (key.contains("-")) {
                        if (segs != null && segs.length > 2) {
                            key_name = segs[1] + "_" + segs[2] + "_slow_ips";
                        }
                    } else {
                        if (segs != null && segs.length > 1) {
                            key_name = segs[1] + "_slow_ips";
                        }
                    }
                    json.put(key_name, slowIpsJSONArray);
                }

                // Same naming as the slow IP loop, with the suffix "_error_ips".
                for (String key : errorIpMap.keySet()) {
                    ArrayList<String> ips = errorIpMap.get(key);
                    JSONArray ipsJSONArray = new JSONArray();
                    for (String ip : ips) {
                        ipsJSONArray.put(ip);
                    }
                    String[] segs = key.split("\\.|\\-");
                    if (key.contains("-")) {
                        if (segs != null && segs.length > 2) {
                            key_name = segs[1] + "_" + segs[2] + "_error_ips";
                        }
                    } else {
                        if (segs != null && segs.length > 1) {
                            key_name = segs[1] + "_error_ips";
                        }
                    }
                    json.put(key_name, ipsJSONArray);

                }

                // Each value of overallTimeMap is added to three totals in one object. For
                // example, a key "t!a.b.c!x!d.e.f" with 120 adds 120.0 to "a!b!c", to the domain
                // name "e" and to "overall". Totals are kept as doubles.
                JSONObject overallJSONObject = new JSONObject();
                Iterator<String> keyItr = overallTimeMap.keySet().iterator();
                String hostKey = null;
                double overallTimeCost = 0;
                while (keyItr.hasNext()) {
                    String key = keyItr.next();
                    String[] segs = key.split("!");
                    // Keys with fewer than three '!' segments add nothing to any total.
                    if (segs != null && segs.length > 2) {
                        // The host is looked up and stored with '!' in place of '.'.
                        hostKey = segs[1].replaceAll("\\.", "\\!");
                        if (overallJSONObject.has(hostKey)) {
                            overallTimeCost = overallJSONObject.getDouble(hostKey) + (double) overallTimeMap.get(key);
                        } else {
                            overallTimeCost = (double) overallTimeMap.get(key);
                        }
                        overallJSONObject.put(hostKey, overallTimeCost);
                        if (segs.length > 3) {
                            domain = segs[3];
                        } else {
                            // With no domain segment, the time goes to "unknow".
                            domain = "unknow";
                        }
                        if (!TextUtils.isEmpty(domain)) {
                            // A domain too short to be shortened is used as it is.
                            key_name = domain;
                            String[] domainSegs = domain.split("\\.|\\-");
                            if (domain.contains("-")) {
                                if (domainSegs != null && domainSegs.length > 2) {
                                    key_name = domainSegs[1] + "_" + domainSegs[2];
                                }
                            } else {
                                if (domainSegs != null && domainSegs.length > 1) {
                                    key_name = domainSegs[1];
                                }
                            }
                            // Adds this record's time to the domain's total.
                            double fileDownTimeCost = overallJSONObject.has(key_name) ? (overallJSONObject.getDouble(key_name) + (double) overallTimeMap.get(key)) : (double) overallTimeMap.get(key);
                            overallJSONObject.put(key_name, fileDownTimeCost);
                        }
                        // "overall" collects every counted record, whatever its host or domain.
                        overallTimeCost = overallJSONObject.has("overall") ? (overallJSONObject.getDouble("overall") + (double) overallTimeMap.get(key)) : (double) overallTimeMap.get(key);
                        overallJSONObject.put("overall", overallTimeCost);
                    }
                }
                // The summed totals are written under downloadSpeed; the same object supplies the
                // numerators for both averages below.
                json.put(DownloadReportKeys.downloadSpeed, overallJSONObject);
                JSONObject downloadTimeJSONObject = new JSONObject();
                // When overallTimeMap is empty, stepTimeMap is not read and downloadTime is
                // written as an empty object.
                if (!overallTimeMap.isEmpty()) {
                    // Running total of the current record's host
                    long downTimeCost = 0;
                    keyItr = stepTimeMap.keySet().iterator();
                    while (keyItr.hasNext()) {
                        String key = keyItr.next();
                        // Keys containing '!' are summed per host under the same '!'-separated
                        // hostKey form used by overallJSONObject, so the averages can pair them by
                        // name.
                        if (key.contains("!")) {
                            String[] segs = key.split("!");
                            if (segs != null && segs.length > 2) {
                                hostKey = segs[1].replaceAll("\\.", "\\!");
                                // If the host was already seen, the total starts from its stored
                                // value, otherwise from 0.
                                if (downloadTimeJSONObject.has(hostKey)) {
                                    downTimeCost = downloadTimeJSONObject.getLong(hostKey);
                                } else {
                                    downTimeCost = 0;
                                }
                                downTimeCost += (long) stepTimeMap.get(key);
                                downloadTimeJSONObject.put(hostKey, downTimeCost);
                            }
                        } else {
                            // Keys without '!' overwrite rather than add. Their length thresholds
                            // are one higher than in the time-cost loops: "a.b.c" becomes "b", but
                            // "a.b" is not shortened here.
                            if (key.contains(".")) {
                                String[] segs = key.split("\\.|\\-");
                                if (key.contains("-")) {
                                    if (segs != null && segs.length > 3) {
                                        key_name = segs[1] + "_" + segs[2];
                                    }
                                } else {
                                    if (segs != null && segs.length > 2) {
                                        key_name = segs[1];
                                    }
                                }
                                downloadTimeJSONObject.put(key_name, stepTimeMap.get(key));
                            } else {
                                downloadTimeJSONObject.put(key, stepTimeMap.get(key));
                            }
                        }
                    }
                }
                json.put(DownloadReportKeys.downloadTime, downloadTimeJSONObject);

                // Each total is divided by the downloadTime value with the same name, or by 1 when
                // there is none, and truncated to int. For example, 900.0 over 3 gives 300. A
                // stored 0 makes the double division give Infinity, which the int cast turns into
                // Integer.MAX_VALUE.
                JSONObject downloadSpeedJSONObject = new JSONObject();
                keyItr = overallJSONObject.keys();
                while (keyItr.hasNext()) {
                    String key = keyItr.next();
                    double downTimeCost = overallJSONObject.getDouble(key);
                    long times = downloadTimeJSONObject.has(key) ? downloadTimeJSONObject.getLong(key) : 1;
                    int avg = (int) (downTimeCost / times);
                    downloadSpeedJSONObject.put(key, avg);
                }
                json.put(DownloadReportKeys.downloadSpeedAvg, downloadSpeedJSONObject);

                // Computed in exactly the same way as downloadSpeedAvg, so the two objects hold
                // equal values.
                JSONObject downloadSpeedLinkAvgJSONObject = new JSONObject();
                keyItr = overallJSONObject.keys();
                while (keyItr.hasNext()) {
                    String key = keyItr.next();
                    double downTimeCost = overallJSONObject.getDouble(key);
                    long times = downloadTimeJSONObject.has(key) ? downloadTimeJSONObject.getLong(key) : 1;
                    int avg = (int) (downTimeCost / times);
                    downloadSpeedLinkAvgJSONObject.put(key, avg);
                }
                json.put(DownloadReportKeys.downloadSpeedLinkAvg, downloadSpeedLinkAvgJSONObject);

                // All counters are copied, and transfer is added as total minus validate, with
                // missing counters counting as 0. For example, total 10 and validate 4 give
                // transfer 6.
                JSONObject fileNumJSONObject = new JSONObject();
                for (String key : counterMap.keySet()) {
                    fileNumJSONObject.put(key, counterMap.get(key));
                }
                int total = counterMap.get(DownloadReportKeys.total) != null ? counterMap.get(DownloadReportKeys.total) : 0;
                int validate = counterMap.get(DownloadReportKeys.validate) != null ? counterMap.get(DownloadReportKeys.validate) : 0;
                fileNumJSONObject.put(DownloadReportKeys.transfer, total - validate);
                json.put(DownloadReportKeys.fileNum, fileNumJSONObject);
                // completeRate uses integer division: 7 finished out of 10 gives 70, and 1 out of
                // 3 gives 33. With a total of 0, neither completeRate nor percent is updated.
                int finishCount = counterMap.get(DownloadReportKeys.finish) != null ? counterMap.get(DownloadReportKeys.finish) : 0;
                if (total != 0) {
                    percent = finishCount * 100 / total;
                    json.put(DownloadReportKeys.completeRate, percent);
                }

                // pushTime is set to the current time on each build. An extraMap entry with the
                // same key overwrites it because extraMap is merged afterwards.
                JSONObject detectDataJSONObject = new JSONObject();
                detectDataJSONObject.put(DownloadReportKeys.pushTime, System.currentTimeMillis());
                for (String k : extraMap.keySet()) {
                    detectDataJSONObject.put(k, extraMap.get(k));
                }
                json.put(DownloadReportKeys.detectData, detectDataJSONObject);
                // The device and app strings are written last, so they replace any earlier
                // top-level entry with the same JSON names, including names derived from the map
                // keys above.
                json.put(DownloadReportKeys.macAddress, carrier);
                json.put(DownloadReportKeys.dataSource, networkType);
                json.put(DownloadReportKeys.collectCondition, appName);
                json.put(DownloadReportKeys.serverListHost, deviceModel);
                json.put(DownloadReportKeys.imei, osVersion);
                json.put(DownloadReportKeys.transId, romVersion);

                json.put(DownloadReportKeys.uniSdkVersion, appVersionName);
                json.put(DownloadReportKeys.uniChannelVersion, uid);
            } catch (JSONException e) {
                // As in buildReport, whatever was put before the failure is still returned.
                DownloadLog.error("ReportInfo", "日志上传模块---上传日志，异常=" + e);
                e.printStackTrace();
            } finally {
                // Cleared however the block ends, so an exception it throws does not leave every
                // later call returning "{}".
                reporting = false;
            }
        }
        return json.toString().replace("\\/", "/");
    }

}
