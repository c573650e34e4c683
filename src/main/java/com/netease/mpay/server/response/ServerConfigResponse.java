package com.netease.mpay.server.response;

import org.json.JSONObject;

import java.util.ArrayList;

/** The SDK settings the server sends: network-test limits, service pages, polling, rule texts. */
public class ServerConfigResponse extends BaseResponse2 {
    public long version;
    public ArrayList<String> uppayPackages = new ArrayList<String>();
    /** Web page prefixes that may use the JS bridge, and link prefixes a web page hands to other apps. */
    public ArrayList<String> whiteList = new ArrayList<String>();
    public ArrayList<String> urlWhitelist = new ArrayList<String>();
    /** Errors before the network test is offered, and the window they count in (seconds). */
    public int netTestLimitTime;
    public int netTestLimitInterval;
    public String serviceMailbox;
    public String serviceUrsFindPwd;
    public String serviceUrsAppeal;
    public String serviceYdAppeal;
    public String serviceYdRegAgreement;
    public String serviceYdPrivacyAgreement;
    public String servicePrivacyAgreement;
    public JSONObject escapeDictionary;
    public long pollingInterval;
    public long pollingTimeout;
    public int recentAccounts;
    public String rulesSummary;
    public String rulesDetail;
    public String rulesDeposit;
    public String rulesPayment;
}
