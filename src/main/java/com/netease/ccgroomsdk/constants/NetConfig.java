/*
 * Holds the server host, port, request paths and web addresses as mutable static fields, with
 * debugMode choosing between release and debug values. Because debugMode starts true, the host
 * picked at class load is the fixed debug address. applyDebugConfig swaps in the debug addresses
 * when the flag is set and then picks the host again, so it should run after debugMode gets its
 * final value.
 */
package com.netease.ccgroomsdk.constants;

import java.util.Random;

public class NetConfig {
    public static boolean debugMode = true;


    private static final String[] hostPool = {
            "203.0.113.36",
            "203.0.113.38",
            "203.0.113.39",
            "203.0.113.77",
            "203.0.113.78"
    };

    /**
     * Set by randomHost during class load. This relies on debugMode and hostPool being initialized
     * above; declared below, hostPool would still be null here.
     */
    public static String host = randomHost();
    public static int port = 8080;
    public static String s3StoreInfoPath = "/v1/s3store/info";
    public static String debugReportPath = "/debug/report";
    public static String errorReportPath = "/error/report";
    public static String mobileLinkPath = "/mlbs/getmoblink";
    public static String allVersionPath = "/mshare/allversion";
    public static String jwtPath = "/v1/jwt";
    public static String portraitBaseUrl = "http://res.cc.example/webcc/portrait/nsep/";
    public static String gameInfoListPath = "/v1/mgameassist/gameinfo/list";
    public static String giftWhitelistPath = "/v1/mgamelivetool/gift_whitelist";
    public static String videoPlayUrlPath = "/video_play_url_mobile/";
    public static String dashenGamePluginListPath = "/v1/mobileact/dashen_game_plugin_list";
    public static String sameTypeListPath = "/v1/mgameassist/room/sametypelist";
    public static String registInfoPath = "/v1/userrealname/get_registinfo";
    public static String dailyPluginPath = "/act/m/daily/plugin/?multi=1&room_id=%s&subcid=%s&platform=%s";

    private static String betaPrivacyPolicyPath = "/beta/pc/2018/privacy_policy/index.html";
    private static String privacyPolicyPath = "/act/pc/2018/privacy_policy/index.html";
    /**
     * Copies privacyPolicyPath at class load; applyDebugConfig only ever switches it to the beta
     * path, never back.
     */
    public static String activePrivacyPolicyPath = privacyPolicyPath;

    private static String devCertificationPayUrl = "https://dev.cc.example/act/m/2021/user_certification_pay/index.html";
    private static String certificationPayUrl = "https://cc.example/act/m/2021/user_certification_pay/index.html";
    public static String activeCertificationPayUrl = certificationPayUrl;

    public static String anchorVideoListPath = "/v1/videoquery/anchor_video_list";
    public static String matchBannerPath = "/v1/mmatchbanner/get_banner";

    public static void applyDebugConfig() {
        if (NetConfig.debugMode) {
            portraitBaseUrl = "http://203.0.113.149/nsep/";
            activePrivacyPolicyPath = betaPrivacyPolicyPath;
            dailyPluginPath = "/beta/m/daily/plugin/index.html?multi=1&room_id=%s&subcid=%s&platform=%s";
            activeCertificationPayUrl = devCertificationPayUrl;
        }

        host = NetConfig.randomHost();
    }

    public static String randomHost() {
        if (debugMode) {
            return "192.168.45.144";
        }
        final int indexLimit = hostPool.length;
        // The remainder falls in -4..4 before abs, so the index is 0..4. For example, a draw of -7
        // gives -7 % 5 = -2, then 2.
        int index = Math.abs(new Random().nextInt() % indexLimit);
        return hostPool[index];
    }
}
