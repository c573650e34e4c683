/*
 * Holds the string keys under which download statistics are reported: device and session identity,
 * network and DNS probes, server addresses, error counts, transfer sizes, speeds and counts, hosts
 * and HTTP results, and hardware and app details. Each key is a public static field, so callers
 * read it by class name without an instance. The fields are not final, so an assignment anywhere
 * changes the key that every later reader sees.
 */
package com.netease.download.stats;

public class DownloadReportKeys {
    /**
     * Each value is the exact spelling that appears in a report, so renaming a field is harmless
     * but editing a string changes the reported key.
     */
    public static String areaZone = "areazone";
    public static String sessionId = "sessionid";
    public static String downloadId = "downloadid";
    public static String deviceUdid = "udid";
    public static String osName = "os_name";
    public static String udtVersion = "udt_ver";
    public static String osVersion = "os_ver";
    public static String gameCode = "gamecode";
    public static String timezone = "timezone";

    /**
     * Network type, carrier and signal keys, each with the network prefix in its value.
     */
    public static String network = "network";
    public static String networkIsp = "network_isp";
    public static String networkSignal = "network_signal";

    /**
     * Client-side probe keys use the cli_ prefix, while the gateway measurements use localgw_
     * instead.
     */
    public static String cliGateway = "cli_gateway";
    public static String cliIp = "cli_ip";
    public static String cliDns = "cli_dns";
    public static String cliDnsCheck = "cli_dnscheck";    //cli_dnscheck  本地dns检测
    public static String localGwLoss = "localgw_loss";    //localgw_loss   本地网关丢包率
    public static String localGwRtt = "localgw_rtt";      //localgw_rtt  本地网关rtt
    public static String networkSwitch = "network_switch"; //是否切换过网络

    public static String httpDnsTime = "httpdns_time";
    public static String totalSize = "total_size";
    public static String mobileType = "mobile_type";
    public static String dnsTime = "dns_time";
    public static String httpDns = "httpdns";

    /**
     * Field names and values differ here: lvsIpList maps to lvsip_ips, so match reports by value,
     * not by field name.
     */
    public static String lvsIp = "lvsip";
    public static String updateSvrIps = "update_svrips";
    public static String lvsIpList = "lvsip_ips";

    /**
     * Keys for counts of error codes, abnormal returns and removed IPs.
     */
    public static String errorCodeNum = "errcodenum";
    public static String abnormalRetNum = "abnormal_retnum";
    public static String ipRemoved = "ip_removed";

    /**
     * Transferred size and completion rate.
     */
    public static String downloadSize = "dl_size";
    public static String completeRate = "complete_rate";
    
    public static String downloadSpeedLinkAvg = "dl_speed_link_avg";//平均单链路下载速度
    public static String overall = "overall";
    public static String downloadSpeedAvg = "dl_speed_avg";
    /**
     * Outcome tallies: total, success, fail and other.
     */
    public static String totalCount = "total_count";
    public static String successCount = "success_count";
    public static String failCount = "fail_count";
    public static String otherCount = "other_count";

    public static String downloadTime = "dl_time"; //下载花费的时间
    public static String downloadSpeed = "dl_speed"; //下载平均速度
    public static String fileNum = "filenum"; //一个任务中包含的file个数
    public static String total = "total"; //更新总数
    public static String transfer = "transfer"; //UDT传输完成个数
    public static String finish = "finish";
    public static String downloadError = "dl_error";   //下载出错的个数
    public static String validate = "validate";   //验证失败的个数

    /**
     * Report metadata keys: source, test log, status and detect data.
     */
    public static String dataSource = "data_source";
    public static String testLog = "testlog";
    public static String status = "status";
    public static String detectData = "detect_data";

    public static String collectCondition = "collect_condition";
    public static String serverListHost = "server_list_host";
    public static String patchHost = "patch_host";
    public static String url = "url";

    /**
     * Keys for the request target and its HTTP code and error log.
     */
    public static String ipPatchHost = "ip_patch_host";
    public static String httpCode = "http_code";
    public static String errorLog = "error_log";

    /**
     * Hardware, channel and SDK identity keys, ending with the push time.
     */
    public static String macAddress = "mac_addr";
    public static String appChannel = "app_channel";
    public static String cpuModel = "cpu_model";
    public static String cpuClockSpeed = "cpu_clockspeed";
    public static String transId = "transid";
    public static String imei = "imei";
    public static String uniSdkVersion = "unisdk_ver";
    public static String uniChannelVersion = "unichannel_ver";
    public static String pushTime = "push_time";
}
