package com.netease.epay.sdk.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean MOCK_DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.netease.epay.sdk.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 70;
  public static final String VERSION_NAME = "android6.4.0";
  public static final String HOST_URL = "epay.example";
  public static final String EX_HOST_URL = "epay-test.epay.example";
  public static final String urlPrefix = System.getProperty("local.epay.url", "https://epay.example/sdk_api/v1/");
  // Fields from build type: release
  public static final String KAOLA_ORDER_LIST_URL = "https://epay.example/h5/shop/trade/list/index.htm";
  public static final String KAOLA_BALANCE_LIST_URL = "https://epay.example/h5/shop/balance/list/index.htm";
  public static final String KAOLA_QUOTA_URL = "https://static.epay.example/a/ebj/h5/app/learnMore.html";
  public static final String KAOLA_SLEF_HELP_URL = "https://static.epay.example/a/eyq/h5/epay-help/index.html#/selfHelp";
}
