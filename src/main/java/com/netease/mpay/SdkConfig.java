package com.netease.mpay;

/** The SDK's own settings: the key its pay pages' results are counted under (StatReporter), none unless set. */
public class SdkConfig {
    public static String trackerConfig;
}
