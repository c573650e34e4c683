package com.brivono;

import androidx.annotation.NonNull;

import java.util.List;

public final class RequestBuilder
{
  /**
   * Building the object writes global SdkConfig2 state, so every builder overwrites the previous
   * configuration.
   */
  public RequestBuilder(@NonNull String apiKey, @NonNull String channel, @NonNull String appVersion, @NonNull String serverUrl, @NonNull RequestHandler handler)
  {
    SdkConfig2.markReady();
    SdkConfig2.setServerUrl(serverUrl);
    // These two values are fixed and cannot be changed by the caller.
    SdkConfig2.setLegacyDeviceId("74");
    SdkConfig2.setLegacyServerUrl("v74");
    SdkConfig2.setApiKey(apiKey);
    SdkConfig2.setChannel(channel);
    SdkConfig2.setAppVersion(appVersion);
    // The handler is stored globally through ProviderHolder.
    ProviderHolder.setProvider(handler);
  }
  
  /**
   * Delegates to the shared LocationManager2 singleton.
   */
  public static LocationResult createTask(LocationManager2.LocationRequest request)
  {
    return LocationManager2.getInstance().getLocation(request);
  }
  
  public static void addPendingLogs(List<BaseCell> cells)
  {
    ScanCacheHelper.addSamples(cells);
  }
  
  public static boolean isValidSignature(byte[] data)
  {
    return SignatureVerifier.verify(data);
  }
  
  public static byte[] getSignatureBytes()
  {
    return PayloadBuilder.getInstance().getSignature();
  }
  
  public static byte[] buildPayload(byte[] data, byte[] extraData, List<LocationResult> results)
  {
    return PayloadBuilder.getInstance().build(data, extraData, results);
  }
  
  public static void addLogEntries(List<WifiRecord> records)
  {
    ScanCacheHelper.addSecondarySamples(records);
  }
  
  public final RequestBuilder setAppKey(String value)
  {
    SdkConfig2.setApiKey(value);
    return this;
  }
  
  public final RequestBuilder setChannel(String value)
  {
    SdkConfig2.setChannel(value);
    return this;
  }
  
  public final RequestBuilder setSecret(String value)
  {
    SdkConfig2.setLegacyRegion(value);
    return this;
  }
  
  public final RequestBuilder setAppName(String value)
  {
    SdkConfig2.setCityCode(value);
    return this;
  }
  
  public final RequestBuilder setDeviceId(String value)
  {
    SdkConfig2.setDeviceId(value);
    return this;
  }
  
  public final RequestBuilder setProduct(String value)
  {
    SdkConfig2.setPackageName(value);
    return this;
  }
  
  public final RequestBuilder setModel(String value)
  {
    SdkConfig2.setLanguage(value);
    return this;
  }
  
  public final RequestBuilder setOsVersion(String value)
  {
    SdkConfig2.setRegion(value);
    return this;
  }
  
  public final RequestBuilder setSdkVersion(String value)
  {
    SdkConfig2.setLegacyCityCode(value);
    return this;
  }
  
  public final RequestBuilder setPlatform(String value)
  {
    SdkConfig2.setSdkKey(value);
    return this;
  }
  
  /**
   * This is the only setter that takes an int.
   */
  public final RequestBuilder setVersionCode(int value)
  {
    SdkConfig2.setSdkVersion(value);
    return this;
  }
  
  public final RequestBuilder setPackageName(String value)
  {
    SdkConfig2.setBuildTag(value);
    return this;
  }
  
  /**
   * This setter takes a long value.
   */
  public final RequestBuilder setTimestamp(long value)
  {
    SdkConfig2.setLegacyTimeout(value);
    return this;
  }
}
