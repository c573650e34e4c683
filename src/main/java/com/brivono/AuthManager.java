/*
 * Authenticates the SDK with a remote service and turns the reply into an AuthResult of
 * configuration sections, while also deciding whether IPv6 may be used. auth hands off to
 * fetchAuth, which sends an AuthRequest, decrypts the reply, records status in the static
 * authStatus/authInfo fields and passes the "result" object to parseAuthResult and its helpers.
 * The IPv6 switch is shared state: fetchAuth reloads it from preferences, the "17S" section can
 * overwrite and persist it, and isIpv6Usable combines it with a scan of interface addresses and a
 * per-day usage counter that countIpv6Usage advances. appContext must be set, by init or by a
 * fetchAuth call with a context, before request statistics or IPv6 checks can do anything.
 */
package com.brivono;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权管理器
 */
public final class AuthManager
{
    /**
     * 鉴权状态
     */
    public static int authStatus = -1;

    /**
     * 鉴权信息
     */
    public static String authInfo = "";

    /**
     * IPv6开关
     */
    private static volatile boolean ipv6Enabled = true;
    /**
     * Application context kept from init or fetchAuth; reportRequestStat, isIpv6Usable,
     * countIpv6Usage and the network queries all return early or fall back when it is still null.
     */
    private static Context appContext;


    /**
     * 最后网络类型,用来判断网络类型是否变化
     */
    private static String lastNetworkKey = null;
    /**
     * 最后检测时间
     */
    private static long lastCheckTime = 0L;
    /**
     * 当前网络状态
     * key: networkName
     * value: ipv4=1,ipv6=2,双栈==3
     */
    private static Map<String, Integer> networkTypes = new HashMap<String, Integer>();


    /**
     * 鉴权
     */
    public final static AuthResult auth(Context mContext, LogEntry entry, String s)
    {
        // The whole authentication runs synchronously on the calling thread, because fetchAuth
        // blocks on the HTTP request.
        return fetchAuth(mContext,entry,s);
    }

    /**
     * 读取字符串配置，值为"[]"时视为空
     */
    private static String optJsonString(JSONObject object, String key) throws JSONException
    {
        // A null object, a missing key and the literal text "[]" all give "", so callers only need
        // TextUtils.isEmpty to detect an unset value.
        if (object == null)
        {
            return "";
        }
        return object.has(key) && !object.getString(key).equals("[]") ? object.optString(key) : "";
    }


    /**
     * 执行鉴权
     *
     * @param context 上下文信息
     * @param entry   日志记录
     * @param keyArr  需要的鉴权信息
     * @return 最新的响应实体
     */
    private static AuthResult fetchAuth(Context context, LogEntry entry, String keyArr)
    {
        // The returned result is never null: it is created with an empty extras object before any
        // network work, so every early return below still hands back a usable object.
        AuthResult result = null;
        byte[] bin = null;
        String response = null;
        HttpResult hr = null;



        result = new AuthResult();
        result.extras = new JSONObject();


        // 初始化决策
        HttpsDecisionManager.getInstance().initDecision(context);

        if (context != null)
        {
            // The stored switch is reloaded on every call, so a value persisted by an earlier
            // "17S" section takes effect here before the new reply is parsed.
            ipv6Enabled = new PrefsStore("IPV6_CONFIG_NAME").getBoolean(context, "k");
        }

        if (context != null)
        {
            appContext = context.getApplicationContext();
        }

        try
        {
            HttpClient2 client = new HttpClient2();
            try
            {
                // Appending these keys makes the server return the sections that this method and
                // parseAuthResult read; the extended string is also what parseAuthResult splits to
                // fill extras.
                keyArr = keyArr + ";15K;16H;17I;17S";
                // 构建鉴权请求
                AuthRequest request = new AuthRequest(context, entry, keyArr);
                // 阻塞请求
                hr = client.execute(request, request.isHttps2());
            }
            catch (AuthException ex)
            {
                // AuthException is rethrown unchanged so the outer handler reports its own
                // message; any other failure during request building or execution is wrapped into
                // an AuthException with a fixed message.
                throw ex;
            }
            catch (Throwable t)
            {
                // 请求中的其他异常统一转为鉴权异常
                throw new AuthException("\u672a\u77e5\u7684\u9519\u8bef");
            }
            if (hr != null)
            {
                bin = hr.body;
            }


            // 响应加密的原文
            byte[] encryptedBody;
            // 前16字节为AES密钥
            byte[] encryptedAESKey;
            // The body is laid out as a 16-byte AES key followed by the ciphertext; for a 48-byte
            // body, bytes 0..15 become the key and bytes 16..47 the 32 bytes to decrypt. A body
            // shorter than 16 bytes makes the array size negative, and that exception lands in the
            // Throwable handler.
            encryptedAESKey = new byte[16];
            encryptedBody = new byte[bin.length - 16];
            System.arraycopy(bin, 0, encryptedAESKey, 0, 16);
            System.arraycopy(bin, 16, encryptedBody, 0, bin.length - 16);

            SecretKeySpec skey = new SecretKeySpec(encryptedAESKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivs = new IvParameterSpec(AuthUtil.getIv());
            cipher.init(Cipher.DECRYPT_MODE, skey, ivs);

            // If decryption throws, response stays null and the fallback after the handlers parses
            // the raw body as text instead.
            byte[] decryptedBytes = cipher.doFinal(encryptedBody);
            response = AuthUtil.bytesToString(decryptedBytes);
        }
        // 鉴权异常
        catch (AuthException ex)
        {
            ex.getErrorMessage();
            // Server-side and request failures are reported twice: once as an upload packet
            // through reportAuthFail and once through ThreadPool with the endpoint path.
            reportAuthFail(context, entry, ex.getErrorMessage());
            ThreadPool.reportAuthException(entry, "/v3/iasdkauth", ex);
        }
        catch (IllegalBlockSizeException ex)
        {
            reportAuthError(context, entry, ex);
        }
        catch (Throwable t)
        {
            ThreadPool.reportError(t, "at", "lc");
            reportAuthError(context, entry, t);
        }


        // 没有响应数据，直接返回
        if (bin == null)
        {
            // bin is still null only when no HTTP result was obtained, so the caller gets an empty
            // result with no configuration sections.
            return result;
        }
        // 解密失败时直接使用原始数据
        if (TextUtils.isEmpty(response))
        {
            // Reached when decryption failed or produced nothing, which allows a plain-text JSON
            // reply to be parsed the same way as a decrypted one.
            response = AuthUtil.bytesToString(bin);
        }
        if (TextUtils.isEmpty(response))
        {
            reportAuthFail(context, entry, "result is null");
        }

        JSONObject reObj;
        try
        {
            // A reply without "status" is treated as unusable and returns the empty result; a
            // parse failure is reported and does the same.
            reObj = new JSONObject(response);
            if (!reObj.has("status"))
            {
                return result;
            }
            int status = reObj.getInt("status");

            if (status == 1)
            {
                // Status 1 is success: authStatus is set and control continues to the
                // configuration parsing below.
                AuthManager.authStatus = 1;
            }
            else if (status == 0)
            {
                // Status 0 is failure: the two values handed to AuthUtil.saveCredentials come from
                // hr's contentEncoding and statusMessage fields, and the literal names here are
                // used only when no HTTP result exists.
                String csidHeader = "authcsid";
                String gsidHeader = "authgsid";
                if (hr != null)
                {
                    csidHeader = hr.contentEncoding;
                    gsidHeader = hr.statusMessage;
                }
                AuthUtil.saveCredentials(context,csidHeader,gsidHeader,reObj);
                AuthManager.authStatus = 0;
                if (reObj.has("info"))
                {
                    AuthManager.authInfo = reObj.getString("info");
                }
                String infocode = "";
                if (reObj.has("infocode"))
                {
                    infocode = reObj.getString("infocode");
                }
                // The failure is reported with the server's info text and infocode before
                // returning, so no configuration from a failed reply is applied.
                ThreadPool.reportAuthResult(entry, "/v3/iasdkauth", AuthManager.authInfo, gsidHeader, csidHeader, infocode);
                if (AuthManager.authStatus == 0)
                { // 鉴权失败
                    return result;
                }
            }
        }
        catch (Throwable e)
        {
            CrashReporterBase.report(e, "at", "lc");
            return result;
        }

        try
        {
            if (reObj.has("ver"))
            {
                int version = reObj.getInt("ver");
            }
        }
        catch (Throwable e)
        {
            try
            {
                CrashReporterBase.report(e, "at", "lc");
            }
            catch (Throwable t)
            {
                CrashReporterBase.report(t, "at", "lc");
                return result;
            }
        }

        JSONObject configs;
        try
        {
            // Without a "result" object there is nothing to configure, and the result keeps only
            // its empty extras.
            if (!AuthUtil.hasKey(reObj, "result"))
            {
                return result;
            }
            configs = reObj.getJSONObject("result");

            //解析配置信息
            parseAuthResult(context,keyArr, result, configs);

            // 解析17I配置
            if (AuthUtil.hasKey(configs, "17I"))
            {
                JSONObject VPObject = configs.getJSONObject("17I");
                // Both flags default to false when the field is missing or unreadable, and they
                // are written to the static ResourceTable fields on every reply that carries
                // "17I".
                boolean na = parseBoolFlag(VPObject.optString("na"), false);
                boolean aa = parseBoolFlag(VPObject.optString("aa"), false);

                ResourceTable.blobLoaded = na;
                ResourceTable.debugEnabled = aa;
            }

        }
        catch (Throwable e)
        {
            CrashReporterBase.report(e, "at", "lc");
            return result;
        }

        //解析15K决策
        try
        {
            // When "15K" is absent getJSONObject throws and the empty handler leaves the decision
            // manager as initDecision set it; when present, "able" chooses between setting the
            // target requirement from "isTargetAble" and resetting it.
            JSONObject decisionObject = configs.getJSONObject("15K");
            boolean isTargetAble = parseBoolFlag(decisionObject.optString("isTargetAble"), false);
            boolean able = parseBoolFlag(decisionObject.optString("able"), false);
            if (able)
            {
                //开启了决策
                HttpsDecisionManager.getInstance().setTargetRequired(context, isTargetAble);
            }
            else
            {
                //没有开启决策
                HttpsDecisionManager.getInstance().resetTargetRequired(context);
            }

        }
        catch (Throwable e)
        {
            //ignore
        }

        return result;
    }

    private static void parseAuthResult(Context context, String keyArr, AuthResult result, JSONObject configs) throws JSONException
    {
        // authConfig is attached disabled before any parsing, so callers see a non-null authConfig
        // even when a later section throws out of this method.
        AuthResult.AuthConfig authConfig = new AuthResult.AuthConfig();
        authConfig.enabled = false;
        result.authConfig = authConfig;
        try
        {
            //初始版本配置
            String[] keyArray = keyArr.split(";");
            if (keyArray != null && keyArray.length > 0)
            {
                for (String key : keyArray)
                {
                    if (configs.has(key))
                    {
                        result.extras.putOpt(key, configs.get(key));
                    }
                }
            }
        }
        catch (Throwable e)
        {
            CrashReporterBase.report(e, "at", "co");
        }
        if (AuthUtil.hasKey(configs, "16H"))
        {
            JSONObject iObject = configs.getJSONObject("16H");
            String ctAble = iObject.optString("able");

            // This is the only place that sets AuthResult's private enabled flag, read through
            // isEnabled; it stays false when "16H" is missing.
            result.enabled = parseBoolFlag(ctAble, false);

        }

        // 配置开关
        if (AuthUtil.hasKey(configs, "11K"))
        {
            try
            {
                JSONObject iObject = configs.getJSONObject("11K");
                // getString throws when "able" is missing, and the handler then reports it and
                // leaves authConfig disabled with no offConfig.
                boolean ctAble = parseBoolFlag(iObject.getString("able"), false);
                authConfig.enabled = ctAble;
                if (iObject.has("off"))
                {
                    JSONObject oObject = iObject.getJSONObject("off");
                    authConfig.offConfig = oObject;
                }
            }
            catch (Throwable e)
            {
                CrashReporterBase.report(e, "AuthConfigManager", "loadException");
            }
        }

        if (AuthUtil.hasKey(configs, "001"))
        { // 暂时不处理
            JSONObject psu = configs.getJSONObject("001");
            AuthResult.PsuConfig psuConfig = new AuthResult.PsuConfig();
            if (psu != null)
            {
                try
                {
                    String md5 = optJsonString(psu, "md5");
                    String url = optJsonString(psu, "url");
                    String version = optJsonString(psu, "sdkversion");
                    if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(url))
                    {
                        TextUtils.isEmpty(version);
                    }
                }
                catch (Throwable e)
                {
                    CrashReporterBase.report(e, "at", "psu");
                }
            }
            result.psuConfig = psuConfig;
        }

        // Sections "002" and "14S" have the same md5/url shape and are parsed the same way into
        // separate PackageConfig fields.
        if (AuthUtil.hasKey(configs, "002"))
        {
            JSONObject psc = configs.getJSONObject("002");
            AuthResult.PackageConfig pluginPackage = new AuthResult.PackageConfig();
            parsePackageConfig(psc, pluginPackage);
            result.pluginPackage = pluginPackage;
        }
        if (AuthUtil.hasKey(configs, "14S"))
        {
            JSONObject psc = configs.getJSONObject("14S");
            AuthResult.PackageConfig pluginPackage = new AuthResult.PackageConfig();
            parsePackageConfig(psc, pluginPackage);
            result.packageConfig = pluginPackage;
        }
        // 通用配置解析
        parseServiceConfigs(result,configs);
        if (AuthUtil.hasKey(configs, "14Z"))
        {
            JSONObject iObject = configs.getJSONObject("14Z");
            AuthResult.PesConfig pesConfig = new AuthResult.PesConfig();
            try
            {
                String md5 = optJsonString(iObject, "md5");
                String md5info = optJsonString(iObject, "md5info");
                String purl = optJsonString(iObject, "url");
                String ableString = optJsonString(iObject, "able");
                String onString = optJsonString(iObject, "on");
                String mobileString = optJsonString(iObject, "mobileable");
                boolean able = parseBoolFlag(ableString, false);
                boolean isOn = parseBoolFlag(onString, false);
                boolean mobile = parseBoolFlag(mobileString, false);
            }
            catch (Throwable e)
            {
                CrashReporterBase.report(e, "at", "pes");
            }
            result.pesConfig = pesConfig;
        }

        if (AuthUtil.hasKey(configs, "151"))
        {
            JSONObject so = configs.getJSONObject("151");
            AuthResult.ServiceSwitch switchConfig = new AuthResult.ServiceSwitch();
            if (so != null)
            {
                String ableString = so.optString("able");
                boolean able = parseBoolFlag(ableString, false);
            }
            result.serviceSwitch = switchConfig;
        }

        if (AuthUtil.hasKey(configs, "17S"))
        { // 17S
            JSONObject ipv6Object = configs.getJSONObject("17S");

            if (ipv6Object != null)
            {
                String ableString = ipv6Object.optString("able");
                boolean able = parseBoolFlag(ableString, false);
                // The switch is written only when the server value differs from the current one,
                // so an unchanged value costs no preference write; persisting under key "k" is
                // what fetchAuth reads back on its next call.
                if (able != ipv6Enabled)
                {
                    //如果接口下发的值与当前值不同才更新
                    ipv6Enabled = able;
                    if (context != null)
                    {
                        new PrefsStore("IPV6_CONFIG_NAME").putBoolean(context, "k", ipv6Enabled);
                    }
                }

            }
        }

        // 通用配置解析
        parseServiceConfigs(result,configs);
    }

    /**
     * Copies each known section of configs as a raw JSONObject into its AuthResult field; a
     * section that exists but is not an object throws, is reported, and stops the copying of the
     * sections after it.
     */
    private static void parseServiceConfigs(AuthResult result,JSONObject configs)
    {
        try
        {
            if (AuthUtil.hasKey(configs,"11B"))
            {
                result.wifiConfig = configs.getJSONObject("11B");
            }

            if (AuthUtil.hasKey(configs, "11C"))
            {
                result.sdkConfig = configs.getJSONObject("11C");
            }

            if (AuthUtil.hasKey(configs,"11I"))
            {
                result.cellConfig= configs.getJSONObject("11I");
            }

            if (AuthUtil.hasKey(configs,"11H"))
            {
                result.gpsConfig = configs.getJSONObject("11H");
            }

            if (AuthUtil.hasKey(configs,"11E"))
            {
                result.wifiScanConfig = configs.getJSONObject("11E");
            }

            if (AuthUtil.hasKey(configs,"11F"))
            {
                result.bluetoothConfig = configs.getJSONObject("11F");
            }

            if (AuthUtil.hasKey(configs,"13A"))
            {
                result.cgiConfig = configs.getJSONObject("13A");
            }

            if (AuthUtil.hasKey(configs,"13J"))
            {
                result.networkConfig = configs.getJSONObject("13J");
            }

            if (AuthUtil.hasKey(configs,"11G"))
            {
                result.ipConfig = configs.getJSONObject("11G");
            }

            if (AuthUtil.hasKey(configs,"006"))
            {
                result.lbsConfig = configs.getJSONObject("006");
            }

            if (AuthUtil.hasKey(configs,"010"))
            {
                result.trafficConfig= configs.getJSONObject("010");
            }

            if (AuthUtil.hasKey(configs,"11Z"))
            {
                JSONObject sf = configs.getJSONObject("11Z");
                AuthResult.ServiceSettings settings = new AuthResult.ServiceSettings();
                // Sections "11Z", "121", "122" and "123" share the ServiceSettings layout and are
                // all parsed by parseServiceSettings.
                parseServiceSettings(sf, settings);
                result.authSettings = settings;
            }

            if (AuthUtil.hasKey(configs,"135"))
            {
                result.dataConfig= configs.getJSONObject("135");
            }

            if (AuthUtil.hasKey(configs,"13S"))
            {
                result.mobileConfig = configs.getJSONObject("13S");
            }

            if (AuthUtil.hasKey(configs,"121"))
            {
                JSONObject loc = configs.getJSONObject("121");
                AuthResult.ServiceSettings settings = new AuthResult.ServiceSettings();
                parseServiceSettings(loc, settings);
                result.locSettings = settings;
            }
            if (AuthUtil.hasKey(configs,"122"))
            {
                JSONObject sdk = configs.getJSONObject("122");
                AuthResult.ServiceSettings settings = new AuthResult.ServiceSettings();
                parseServiceSettings(sdk, settings);
                result.sdkSettings = settings;
            }
            if (AuthUtil.hasKey(configs,"123"))
            {
                JSONObject navi = configs.getJSONObject("123");
                AuthResult.ServiceSettings settings = new AuthResult.ServiceSettings();
                parseServiceSettings(navi, settings);
                result.naviSettings = settings;
            }

            if (AuthUtil.hasKey(configs,"011"))
            {
                result.pluginConfig = configs.getJSONObject("011");
            }

            if (AuthUtil.hasKey(configs,"012"))
            {
                result.cacheConfig= configs.getJSONObject("012");
            }

            if (AuthUtil.hasKey(configs,"013"))
            {
                result.logConfig = configs.getJSONObject("013");
            }

            if (AuthUtil.hasKey(configs,"014"))
            {
                result.locationConfig = configs.getJSONObject("014");
            }

            if (AuthUtil.hasKey(configs,"145"))
            {
                result.sensorConfig= configs.getJSONObject("145");
            }

            if (AuthUtil.hasKey(configs,"14B"))
            {
                result.batteryConfig= configs.getJSONObject("14B");
            }
            if (AuthUtil.hasKey(configs,"14D"))
            {
                result.debugConfig= configs.getJSONObject("14D");
            }
        }
        catch (Throwable e)
        {
            ThreadPool.reportError(e, "at", "pe");
        }
    }

    /**
     * Fills settings from the short keys m, u and v; "able" defaults to false but "on" defaults to
     * true, so a missing "on" leaves switchOn set. A failure is reported and leaves the fields
     * assigned so far.
     */
    private static void parseServiceSettings(JSONObject services, AuthResult.ServiceSettings settings)
    {
        try
        {
            String m = optJsonString(services, "m");
            String u = optJsonString(services, "u");
            String v = optJsonString(services, "v");
            String ableString = optJsonString(services, "able");
            String onString = optJsonString(services, "on");

            settings.mode = m;
            settings.url = u;
            settings.version = v;
            settings.enabled = parseBoolFlag(ableString, false);
            settings.switchOn = parseBoolFlag(onString, true);
        }
        catch (Throwable e)
        {
            CrashReporterBase.report(e, "at", "pe");
        }
    }

    /**
     * A null node leaves config untouched; otherwise md5 and url become "" when missing or "[]".
     */
    private static void parsePackageConfig(JSONObject node, AuthResult.PackageConfig config)
    {
        try
        {
            if (node != null)
            {
                String md5 = optJsonString(node, "md5");
                String url = optJsonString(node, "url");
                config.md5 = md5;
                config.url = url;
            }
        }
        catch (Throwable e)
        {
            CrashReporterBase.report(e, "at", "psc");
        }
    }

    /**
     * The throwable's message, which may be null, becomes the failure type in the report.
     */
    private static void reportAuthError(Context context, LogEntry entry, Throwable throwable)
    {
        String errorMsg = throwable.getMessage();
        reportAuthFail(context, entry, errorMsg);
    }

    /**
     * Saving is delegated entirely to DeviceIdUtils.
     */
    public static void persistKey(Context context, String keyArr)
    {
        DeviceIdUtils.saveId(context, keyArr);
    }

    public static void reportRequestStat(String url, boolean https, boolean downLevel, boolean result, long time)
    {
        // Nothing is sent before init or fetchAuth has stored an application context.
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        if (appContext == null)
        {
            return;
        }
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("url", url);
        reportMap.put("downLevel", String.valueOf(downLevel));
        // "6" marks an HTTPS request and "4" plain HTTP; status is "0" on success and "1" on
        // failure, with the duration passed through as given.
        reportMap.put("type", https ? "6" : "4");
        reportMap.put("status", result ? "0" : "1");
        reportMap.put("duration", String.valueOf(time));
        String reportContent = new JSONObject(reportMap).toString();
        if (TextUtils.isEmpty(reportContent))
        {
            return;
        }

        try
        {
            // The statistic goes out as its own "O002" packet through UploadManager, and an
            // AuthException while building or submitting it is swallowed.
            RequestPacket requestPacket = new RequestPacket(appContext,  "core", "1.0", "O002");
            requestPacket.setBody(reportContent);
            UploadManager.submitPacket(requestPacket, appContext);
        }
        catch (AuthException e)
        {

        }
    }


    /**
     * Only the application context is kept, so an Activity passed here is not retained.
     */
    public static void init(Context context)
    {
        if (context != null)
        {
            appContext = context.getApplicationContext();
        }
    }


    /**
     * 是否使用Ipv6
     *
     * @return
     */
    public static boolean isIpv6Usable()
    {
        // The decision runs in order: refresh the interface scan if due, refuse when the current
        // network has no IPv6 address, allow at once on an IPv6-only network, and otherwise
        // require the switch to be on and fewer than 5 counted uses today. Without appContext the
        // scan is skipped and only the switch and counter apply, and getOrCreateCounter then
        // returns null unless a counter is already cached.
        if (appContext != null)
        {
            // 网络未变化且距上次检测不足60秒时跳过检测
            boolean needCheck = false;
            try
            {
                if (appContext != null)
                {
                    String networkKey = DeviceInfo.getNetworkTypeName(appContext);
                    if (TextUtils.isEmpty(lastNetworkKey)
                            || TextUtils.isEmpty(networkKey)
                            || !lastNetworkKey.equals(networkKey)
                            || System.currentTimeMillis() - lastCheckTime >= 60 * 1000)
                    {
                        needCheck = true;
                        if (!TextUtils.isEmpty(networkKey))
                        {
                            lastNetworkKey = networkKey;
                        }
                    }

                }
                else
                {
                    if (System.currentTimeMillis() - lastCheckTime >= 10 * 1000)
                    {
                        needCheck = true;
                    }

                }

                if (needCheck)
                {
                    lastCheckTime = System.currentTimeMillis();
                    // The map is cleared before the scan, so an interface that lost its addresses
                    // no longer counts; scan errors are reported and the previous or partial map
                    // is used.
                    networkTypes.clear();
                    for (NetworkInterface netint : Collections.list(NetworkInterface.getNetworkInterfaces()))
                    {
                        if (!netint.getInterfaceAddresses().isEmpty())
                        {
                            String name = netint.getDisplayName();
                            // netty is a bitmask: 0x01 when a usable IPv4 address is found and
                            // 0x02 when a usable IPv6 address is found, so an interface with both
                            // gets 3.
                            int netty = 0;
                            for (InterfaceAddress ifaddr : netint.getInterfaceAddresses())
                            {
                                InetAddress inetAddress = ifaddr.getAddress();
                                if (inetAddress instanceof Inet6Address)
                                {
                                    Inet6Address inet6 = (Inet6Address) inetAddress;
                                    if (!isLocalAddress(inet6))
                                    {
                                        netty |= 0x02;
                                    }
                                }
                                else if (inetAddress instanceof Inet4Address)
                                {
                                    Inet4Address inet4 = (Inet4Address) inetAddress;
                                    // IPv4 addresses are skipped when local or when their text
                                    // starts with the prefix returned by AuthUtil.decodeString.
                                    if (!isLocalAddress(inet4) && !inet4.getHostAddress().startsWith(AuthUtil.decodeString("FMTkyLjE2OC40My4")))
                                    {
                                        netty |= 0x01;
                                    }
                                }
                            }
                            if (netty != 0)
                            {
                                // Only interfaces named with "wlan" or "rmnet" are recorded, as
                                // "WIFI" and "MOBILE"; a later interface with the same prefix
                                // replaces the earlier entry.
                                if (name != null && name.startsWith("wlan"))
                                {
                                    networkTypes.put("WIFI", netty);
                                }
                                else if (name != null && name.startsWith("rmnet"))
                                {
                                    networkTypes.put("MOBILE", netty);
                                }
                            }

                        }
                    }

                }

            }
            catch (Throwable e)
            {
                CrashReporterBase.report(e, "at", "ipstack");
            }

            if (!hasIpv6Network())
            {
                return false;
            }
            if (isIpv6OnlyNetwork())
            {
                return true;
            }

        }


        if (!ipv6Enabled)
        {
            // IPv6开关关闭
            return false;
        }

        // 检测当日IPv6使用次数是否超出上限值
        DailyCounter counter = getOrCreateCounter(appContext, "IPV6_CONFIG_NAME");
        if (counter == null)
        {
            return false;
        }
        // The daily cap: with counts 0 through 4 IPv6 is allowed, and from the fifth counted use
        // onward it is refused until the date changes.
        if (counter.getCount() < 5)
        {
            return true;
        }

        return false;
    }

    /**
     * 增加ip使用统计
     *
     * @param type 仅为2时计数
     */
    public static void countIpv6Usage(int type)
    {
        // Only type 2 is counted; any other value returns at once without touching the counter.
        if (type != 2) return;

        try
        {
            DailyCounter counter = getOrCreateCounter(appContext, "IPV6_CONFIG_NAME");
            String today = AuthUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd");
            // The counter is reset when the stored date is not today, so the first use on a new
            // day leaves the count at 1.
            if (!today.equals(counter.date))
            {
                // 跨天，计数器重置
                counter.setDate(today);
                counter.count.set(0);
            }
            counter.count.incrementAndGet();

            // 持久化计数器到PrefsStore
            Context context = appContext;
            DailyCounter config = counter;

            if (config == null || TextUtils.isEmpty(config.key))
            {
                return;
            }

            String value = config.toJson();
            if (TextUtils.isEmpty(value) || context == null)
            {
                return;
            }

            // The counter is stored under "i" in the same preference store that getOrCreateCounter
            // reads, so the count survives restarts; any failure here is ignored.
            new PrefsStore("IPV6_CONFIG_NAME").putString(context, "i", value);
        }
        catch (Throwable t)
        {
            // do nothing
        }
    }

    /**
     * Holds everything parsed from one reply: raw JSON sections, typed settings objects and
     * extras; a field stays null when its section was absent or parsing stopped before reaching
     * it.
     */
    public static final class AuthResult
    {
        @Deprecated
        public JSONObject sdkConfig;

        @Deprecated
        public JSONObject pluginConfig;

        @Deprecated
        public JSONObject cacheConfig;

        @Deprecated
        public JSONObject logConfig;

        @Deprecated
        public JSONObject locationConfig;

        @Deprecated
        public JSONObject wifiConfig;

        @Deprecated
        public JSONObject mobileConfig;

        @Deprecated
        public JSONObject networkConfig;

        @Deprecated
        public JSONObject dataConfig;

        @Deprecated
        public JSONObject cellConfig;

        @Deprecated
        public JSONObject gpsConfig;

        @Deprecated
        public JSONObject wifiScanConfig;

        @Deprecated
        public JSONObject ipConfig;

        @Deprecated
        public JSONObject bluetoothConfig;

        @Deprecated
        public JSONObject cgiConfig;

        @Deprecated
        public JSONObject lbsConfig;

        @Deprecated
        public JSONObject sensorConfig;

        @Deprecated
        public JSONObject trafficConfig;



        @Deprecated
        public JSONObject batteryConfig;

        @Deprecated
        public JSONObject debugConfig;

        public ServiceSettings authSettings;
        public ServiceSettings locSettings;
        public ServiceSettings sdkSettings;
        public ServiceSettings naviSettings;

        public ServiceSwitch serviceSwitch;

        public PesConfig pesConfig;
        public PsuConfig psuConfig;
        public PackageConfig packageConfig;
        @Deprecated
        public PackageConfig pluginPackage;

        public JSONObject extras;

        public AuthConfig authConfig;

        /**
         * Filled from section "11K": enabled comes from its "able" flag and offConfig is the raw
         * "off" object when present.
         */
        public static final class AuthConfig{

            public boolean enabled;

            public JSONObject offConfig;
        }


        /**
         * mode, url and version hold the raw "m", "u" and "v" strings, "" when unset.
         */
        public static final class ServiceSettings
        {
            public String mode;
            public String url;
            public String version;

            public boolean enabled;
            public boolean switchOn;
        }

        public static final class PackageConfig
        {
            public String md5;
            public String url;
        }

        public static final class PesConfig
        {

        }

        public static final class PsuConfig
        {

        }

        public static final class ServiceSwitch
        {

        }

        public boolean isEnabled()
        {
            return enabled;
        }

        private boolean enabled;

    }

    /**
     * Builds the authentication request: the requested keys and device details go in a
     * form-encoded body, and the URL scheme depends on the API level.
     */
    static final class AuthRequest extends BinaryRequest
    {


        private String authKey;
        private boolean https;
        private java.util.Map<String, String> extraParams;

        AuthRequest(Context context, LogEntry entry, String keyArr)
        {
            super(context, entry);

            this.authKey = keyArr;
            this.extraParams = null;
            // HTTPS is used on every API level except 19, which gets the plain-HTTP URL; fetchAuth
            // passes this flag to the client too.
            this.https = Build.VERSION.SDK_INT != 19;
        }

        @Override
        protected String getVersion()
        {
            return "3.0";
        }

        @Override
        public byte[] getPayload()
        {
            return null;
        }

        @Override
        public byte[] getCompressedPayload()
        {

            // The device id falls back to the serial when the handset id is empty, then is
            // reversed and hashed, so "abc" is sent as the MD5 of "cba"; an id that is empty after
            // both lookups is sent as is.
            String deviceId = DeviceInfo.getHandsetId(context);
            if (TextUtils.isEmpty(deviceId))
            {
                deviceId = DeviceInfo.getSerial(context);
            }

            if (!TextUtils.isEmpty(deviceId))
            {
                deviceId = Md5Utils.md5(new StringBuilder(deviceId).reverse().toString());
            }
            java.util.Map<String, String> map = new java.util.HashMap<String, String>();
            map.put("authkey", authKey);
            map.put("plattype", "android");
            map.put("product", config.getProduct());
            map.put("version", config.getVersionName());
            map.put("output", "json");
            map.put("androidversion", "" + Build.VERSION.SDK_INT);
            map.put("deviceId", deviceId);
            map.put("manufacture", Build.MANUFACTURER);
            if (null != extraParams && !extraParams.isEmpty())
            {
                map.putAll(extraParams);
            }
            map.put("abitype", AuthUtil.getAbiType(context));
            map.put("ext", config.getExt());
            // The body is the map encoded by QueryStringBuilder and converted to bytes; getPayload
            // returns null, so this compressed form is the one carrying the data.
            String body = QueryStringBuilder.build(map);

            return AuthUtil.toBytes(body);
        }

        @Override
        public java.util.Map<String, String> getHeaders()
        {
            return null;
        }

        @Override
        public String getUrl()
        {
            // The scheme follows the flag fixed in the constructor; host and path are the same for
            // both.
            if (https)
            {
                return "https://restapi.amap.com/v3/iasdkauth";
            }

            return "http://restapi.amap.com/v3/iasdkauth";

        }

        public boolean isHttps2()
        {
            return https;
        }
    }

    /**
     * Reads a flag encoded in a string: URL-decode, take the segment after the last "/", and test
     * the parity of its fifth character. For "x/abcd1", '1' is 49, odd, so true; for "abcd0", '0'
     * is 48, so false. Empty input returns the default, and so does any exception, such as a
     * segment shorter than five characters.
     */
    public static boolean parseBoolFlag(String v, boolean defaultValue)
    {
        try
        {
            if (TextUtils.isEmpty(v))
            {
                return defaultValue;
            }
            v = URLDecoder.decode(v);
            String[] value = v.split("/");
            String vStr = value[value.length - 1];
            int r = vStr.charAt(4) % 2;
            return r == 1;
        }
        catch (Throwable e)
        {
        }

        return defaultValue;
    }

    /**
     * 是否为回环、链路本地或通配地址
     */
    private static boolean isLocalAddress(InetAddress address)
    {
        // Loopback, link-local and wildcard addresses cannot reach outside networks, so the scan
        // ignores them when deciding whether an interface has IPv4 or IPv6.
        return address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isAnyLocalAddress();
    }

    /**
     * A per-key daily use count, stored as JSON with "a" for the key, "f" for the date as yyyyMMdd
     * and "h" for the count; the AtomicInteger allows increments without holding a lock.
     */
    private static final class DailyCounter
    {

        private String key;
        private String date;
        private AtomicInteger count;

        public DailyCounter(String key, String date, int count)
        {
            this.key = key;
            this.date = date;
            this.count = new AtomicInteger(count);
        }

        /**
         * Missing fields fall back to optString's "" and optInt's 0; empty or unparsable text
         * gives null, which getOrCreateCounter replaces with a fresh counter.
         */
        public static DailyCounter fromJson(String value)
        {
            if (TextUtils.isEmpty(value))
            {
                return null;
            }
            try
            {
                JSONObject oObject = new JSONObject(value);
                String key = oObject.optString("a");
                String date = oObject.optString("f");
                int count = oObject.optInt("h");
                DailyCounter counter = new DailyCounter(key, date, count);
                return counter;
            }
            catch (Throwable t)
            {
            }

            return null;
        }

        public final int getCount()
        {
            if (count == null)
            {
                return 0;
            }
            return count.get();
        }

        public final void setDate(String date)
        {
            this.date = date;
        }

        /**
         * Returns "" on failure, and countIpv6Usage then skips the write.
         */
        public final String toJson()
        {
            try
            {
                JSONObject oObject = new JSONObject();
                oObject.put("a", key);
                oObject.put("f", date);
                oObject.put("h", count.get());
                return oObject.toString();
            }
            catch (Throwable t)
            {
            }

            return "";
        }
    }

    /**
     * Cache of loaded counters, searched by key, so each key is read from preferences once per
     * process.
     */
    private static Vector<DailyCounter> counters = new Vector<DailyCounter>();

    /**
     * 获取或创建每日计数器
     */
    private static synchronized DailyCounter getOrCreateCounter(Context context, String key)
    {
        DailyCounter hitCounter = null;
        if (!TextUtils.isEmpty(key))
        {
            for (int i = 0; i < counters.size(); i++)
            {
                DailyCounter counter = counters.get(i);
                if (counter != null && key.equals(counter.key))
                {
                    hitCounter = counter;
                    break;
                }
            }
        }
        if (hitCounter != null)
        {
            return hitCounter;
        }
        if (context == null)
        {
            return null;
        }
        PrefsStore store = new PrefsStore(key);
        String json = store.getString(context, "i");
        DailyCounter newCounter = DailyCounter.fromJson(json);
        String today = AuthUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        if (newCounter == null)
        {
            // 还没有计数器则创建一个
            newCounter = new DailyCounter("IPV6_CONFIG_NAME", today, 0);
        }
        if (!today.equals(newCounter.date))
        {
            // 跨天，日期重置，计数器重置
            newCounter.setDate(today);
            newCounter.count.set(0);
        }

        counters.add(newCounter);

        return newCounter;

    }

    /**
     * 当前是否ipv6 only
     *
     * @return
     */
    public static boolean isIpv6OnlyNetwork()
    {
        if (appContext == null)
        {
            return false;
        }
        String networkName = DeviceInfo.getNetworkTypeName(appContext);
        if (TextUtils.isEmpty(networkName))
        {
            return false;
        }
        // The network name is uppercased to match the "WIFI" and "MOBILE" keys of the scan; any
        // other name finds no entry and gives false.
        Integer netIntV = networkTypes.get(networkName.toUpperCase());
        if (netIntV == null)
        {
            return false;
        }

        // Only-IPv6 means the 0x02 bit is set and the 0x01 bit clear: a value of 2 gives true, 3
        // gives false.
        if ((netIntV.intValue() & 0x02) != 0 && (netIntV.intValue() & 0x1) == 0)
        {
            return true;
        }

        return false;
    }

    /**
     * 当前网络是否含有IPv6地址
     *
     * @return
     */
    public static boolean hasIpv6Network()
    {
        if (appContext == null)
        {
            return false;
        }
        String networkName = DeviceInfo.getNetworkTypeName(appContext);
        if (TextUtils.isEmpty(networkName))
        {
            return false;
        }
        Integer netIntV = networkTypes.get(networkName.toUpperCase());
        if (netIntV == null)
        {
            return false;
        }

        // Any entry with the 0x02 bit, 2 or 3, counts as having IPv6.
        if ((netIntV.intValue() & 0x02) != 0)
        {
            return true;
        }

        return false;
    }
    /**
     * entry must not be null, since its SDK name and version go into the report; the report goes
     * out as an "O001" packet, and an AuthException while building or submitting it is swallowed.
     */
    private static void reportAuthFail(Context context, LogEntry entry, String failType)
    {

        Map<String, String> reportContent = new HashMap<String, String>();
        reportContent.put("amap_sdk_auth_fail", "1");
        reportContent.put("amap_sdk_auth_fail_type", failType);
        reportContent.put("amap_sdk_name", entry.getSdkName());
        reportContent.put("amap_sdk_version", entry.getSdkVersion());
        String crashBody = new JSONObject(reportContent).toString();
        if (TextUtils.isEmpty(crashBody))
        {
            return;
        }
        try
        {
            RequestPacket packet = new RequestPacket(context, "core",  "1.0", "O001");
            packet.setBody(crashBody);
            UploadManager.submitPacket(packet, context);
        }
        catch (AuthException e)
        {
        }
    }
}
