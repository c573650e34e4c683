/*
 * Sends one HTTP or HTTPS request for the download module and passes the response to a
 * StreamResponseHandler, returning an Object status. executeReq picks the HTTPS or plain HTTP path
 * by URL prefix. Both paths build a query or form body from params, apply 5000 ms timeouts unless
 * options override them, and add an optional Range header from START/END and an optional Host
 * override for IP-address URLs. They then connect, give the headers to onResponseHeaders and, for
 * 200 or 206, give the body to readResponse; other statuses have their error body stored in the
 * shared ReportInfo extraMap. executeSimpleHttpReq is a lighter variant that follows 301/302
 * itself and returns the handler's own result, and getLocalIpAddress reports the device address.
 */
package com.netease.download.network;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.netease.download.core2.DownloadConfig;
import com.netease.download.stats.DownloadReportKeys;
import com.netease.download.stats.ReportInfo;
import com.netease.download.util.DownloadLog;
import com.netease.download.util.StrUtil;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 网络业务的工具类，为下载模块专门实现.</br> 不需要再用者过多关心连接超时时间，读写超时的赋值．</br>
 * 策略为：如果外部有值，则使用外部值，否则使用默认值5秒．</br>
 * 
 */
public class NetUtil {

    /**
     * 执行网络请求，传递网络请求状态码，指定的URL、参数、POST或GET方法，处理结果（读取输入流）由传入的处理器完成
     * 
     * @param reqUrl 请求地址
     * @param params 请求参数
     * @param method POST或GET
     * @param options 超时时间、断点续传位置、Host等选项
     * @param responseHandler 用于处理 HTTP 头部和内容
     * @return 网络请求状态码
     */
    public static Object executeHttpReq(String reqUrl, final Map<String, Object> params,
            String method, Map<String, String> options, StreamResponseHandler responseHandler) {

        // Plain HTTP path. The returned Object is an Integer code: 0 when the handler read the
        // body and returned true; 1 when the status was not 200/206, the body stream could not be
        // opened, or the handler returned false; 11 for a bad URL, a failed openConnection or a
        // generic handler exception; 13 for a SocketException and 4 for a FileNotFoundException
        // thrown while reading. Example: a 206 response whose handler returns true leaves result
        // at 0.
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]");
        // pUrl keeps the caller's URL for logging, because reqUrl itself may be rebuilt with a
        // query string below.
        String pUrl = reqUrl;
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] pUrl=" + pUrl);

        // Params are joined as key=value pairs separated by &, in the map's iteration order, using
        // each value's toString and no URL encoding. Example: {a=1, b=x} becomes "a=1&b=x".
        StringBuilder postParams = new StringBuilder();
        // Starts at 0, the success code. Only the handler's exception catches and the final !suc
        // check change it.
        Object result = 0;

        // 拼接参数，GET请求时附加到URL上
        if (null != params) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] params=" + params.toString() + ", url=" + reqUrl);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // The separator goes only between pairs, so the first pair has no leading &.
                if (postParams.length() > 0) {
                    postParams.append("&");
                }
                postParams.append(entry.getKey());
                postParams.append("=");
                postParams.append(entry.getValue());
            }
            // Only the literal GET, in any case, gets the query appended. For POST the same string
            // is written as the body later. Any other method, null included, is sent as GET
            // without the params. An empty map leaves the URL unchanged.
            if ("GET".equalsIgnoreCase(method) && postParams.length() > 0)
                reqUrl = reqUrl + "?" + postParams.toString();
        }

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] reqUrl=" + reqUrl);

        // The DownloadConfig version is only logged on this path and has no effect on the request.
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] oversea="+ DownloadConfig.getInstance().getVersion() + ", url=" + reqUrl);
        URL url = null;
        // A MalformedURLException is only logged, which leaves url null so the check below returns
        // 11.
        try {
            url = new URL(reqUrl);
        } catch (MalformedURLException e) {
            DownloadLog.info("NetUtil",
                    "NetUtil [excuteHttpReq] MalformedURLException=" + e.toString() + ", url=" + reqUrl);
            e.printStackTrace();
        }

        if (null == url) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] url is null, url=" + reqUrl);
            return 11;
        }

        HttpURLConnection conn = null;
        try {
            // openConnection does not contact the server yet, so every setting below is applied
            // before the request goes out. For an http URL the standard handler returns an
            // HttpURLConnection, which the cast relies on.
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            DownloadLog.info("NetUtil",
                    "NetUtil [excuteHttpReq] IOException1=" + e.toString() + ", url=" + reqUrl);
            e.printStackTrace();
        }

        if (null == conn) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] conn is null, url=" + reqUrl);
            return 11;
        }
        // Both timeouts default to 5000 ms. Option values are parsed as integer milliseconds, and
        // an unparsable value is logged while the default stays.
        int connTimeout = 5000;
        int readTimeout = 5000;
        // 外部指定了超时时间，则覆盖默认值
        if (null != options) {
            // The option keys are the exact strings KEY_CONNECT_TIMEOUT_TIME and
            // READ_TIMEOUT_TIME. Any other spelling is ignored.
            if (options.containsKey("KEY_CONNECT_TIMEOUT_TIME")) {
                try {
                    DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] 重新设置连接超时时间, url=" + reqUrl);
                    connTimeout = Integer
                            .parseInt(options.get("KEY_CONNECT_TIMEOUT_TIME"));
                } catch (Exception e) {
                    DownloadLog.warn("NetUtil", "NetUtil [excuteHttpReq] Exception2="
                            + e.toString() + ", url=" + reqUrl);
                    e.printStackTrace();
                }
            }

            if (options.containsKey("READ_TIMEOUT_TIME")) {
                try {
                    DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] 重新设置读写超时时间, url=" + reqUrl);
                    readTimeout = Integer
                            .parseInt(options.get("READ_TIMEOUT_TIME"));
                } catch (Exception e) {
                    DownloadLog.warn("NetUtil", "NetUtil [excuteHttpReq] Exception3="
                            + e.toString() + ", url=" + reqUrl);
                    e.printStackTrace();
                }
            }
        }
        // Logs the timeouts that will actually be used, after any override.
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] 链接超时=" + connTimeout + ", 读写超时="
                + readTimeout + ", url=" + reqUrl);

        // HTTP相关设置
        conn.setInstanceFollowRedirects(false); // 不自动处理 302 跳转
        // Redirects are not followed, so a 301/302 comes back as its own status. It counts as
        // non-success and ends with result 1.
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setDoInput(true);
        conn.setDoOutput(false);
        // An empty Accept-Encoding stops the platform from requesting gzip and decompressing
        // transparently. The body then arrives as stored, and its byte counts line up with Range
        // offsets.
        conn.setRequestProperty("Accept-Encoding", ""); // 去掉发送 request
                                                        // 时设置 gzip 去压缩

        try {
            // The method and doOutput must be set before getOutputStream. The body is the joined
            // params, written as UTF-8.
            if ("POST".equalsIgnoreCase(method)) { // 设置 POST 参数。
                DownloadLog.info("NetUtil", "patch post");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(postParams.toString());
                writer.flush();
                writer.close();
                os.close();
            } else {
                // Any exception while setting the method or writing the body is only logged below,
                // and the request still goes on to connect.
                conn.setRequestMethod("GET");
            }
        } catch (Exception e) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  Exception6=" + e.toString()
                    + ", url=" + reqUrl);
            e.printStackTrace();
        }

        /**
         * 如果有指定断点续传的起始位置，则以Range方式读取byte段，没有指定起始位置就不设置Range
         */
        boolean hasRange = null != options
                && options.containsKey("START");// 是否需要断点续传

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  新的头部位置="
                + (null != options && options.containsKey("START")) + ", url=" + reqUrl);
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  hasRange=" + hasRange
                + ", url=" + reqUrl);
        if (hasRange) {
            // 起始位置
            String strStartPos = options.get("START");
            // 结束位置，可有可无
            String strEndPos = options.get("END");
            // A Range header is sent only when options is non-null and contains START. A START key
            // with a null value gives bytes=0-, and END is added only when present. Examples:
            // START=1024 alone gives "bytes=1024-", and START=0 with END=2047 gives
            // "bytes=0-2047".
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("bytes=");
            strBuilder.append(strStartPos != null ? strStartPos : "0");
            strBuilder.append("-");
            if (strEndPos != null) {
                strBuilder.append(strEndPos);
            }

            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  最后新的头部位置=" + strStartPos
                    + ", 新的尾部位置=" + strEndPos + ", Range=" + strBuilder.toString()+", url=" + reqUrl);
            conn.setRequestProperty("Range", strBuilder.toString());
        }

        /**
         * 纯IP地址的URL，需要改host
         */
        boolean hasHost = null != options && options.containsKey("Host")
		&& StrUtil.isIpAddrDomain(reqUrl); // 是否需要换host
        // The Host override applies only when options has a Host entry and StrUtil.isIpAddrDomain
        // accepts the URL. A request addressed to an IP can then still carry the name the server
        // expects.
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  hasHost=" + hasHost +", url=" + reqUrl);
        if (hasHost) {
            String host = options.get("Host");
            // The system property lets the JDK HTTP implementation accept a caller-set Host
            // header. It is process-wide and stays set for all later connections.
            System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  设置host=" + host +", url=" + reqUrl);
            conn.setRequestProperty("Host", host);
        }
        DownloadLog.info("NetUtil",
                "StrUtil.isIpAddrDomain(reqUrl) =" + StrUtil.isIpAddrDomain(reqUrl));
        // Connect failures are folded into synthetic statuses so the code below handles them like
        // server replies. UnknownHostException gives 503, any other IOException (timeouts
        // included) gives 408, and anything else gives 400.
        int responseCode = HttpURLConnection.HTTP_OK;
        try {
            DownloadLog.info("NetUtil", "reqUrl=" + reqUrl);
            if (null != options) {
                // 仅仅测试打印使用
                DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  最终host=" + options.get("Host") +", url=" + reqUrl);
                DownloadLog.info("NetUtil", "host=" + options.get("Host"));
            }

            // This blocks for up to the connect timeout, and getResponseCode then waits up to the
            // read timeout for the status line.
            conn.connect();
            responseCode = conn.getResponseCode();
        } catch (UnknownHostException e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpReq]  UnknownHostException="
                    + e.toString() + ", url=" + reqUrl);
            e.printStackTrace();
            responseCode = HttpURLConnection.HTTP_UNAVAILABLE;
        } catch (IOException e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpReq]  IOException="
                    + e.toString() + ", url=" + reqUrl);
            e.printStackTrace();
            responseCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
        } catch (Exception e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpReq]  Exception3="
                    + e.toString() + ", url=" + reqUrl);
            e.printStackTrace();
            responseCode = HttpURLConnection.HTTP_BAD_REQUEST;
        }

        // For any status other than 0, 200 and 206, the error body is stored in the shared
        // ReportInfo extraMap under errorLog. Each failure replaces the previous entry, so the map
        // holds only the latest one.
        if (0 != responseCode && HttpURLConnection.HTTP_OK != responseCode
                && HttpURLConnection.HTTP_PARTIAL != responseCode) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  不成功 responseCode= "
                    + responseCode + ", url=" + reqUrl);
            String errorLog = readStreamToString(conn.getErrorStream());
            ReportInfo.getInstance().extraMap.put(DownloadReportKeys.errorLog, errorLog);
        }

        // 处理header
        if (null != responseHandler) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  processHeader 前, url=" + reqUrl);
            // The handler gets the headers for every outcome, synthetic failure codes included,
            // before the body is touched. It also gets the final reqUrl, including any GET query.
            responseHandler.onResponseHeaders(conn.getHeaderFields(), responseCode, reqUrl);
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  processHeader 后, url=" + reqUrl);
        }

        // 处理响应文件流
        InputStream inputStream = null;
        // HttpURLConnection throws from getInputStream for statuses of 400 and above. Such
        // responses therefore usually end here with 1, after the headers were already delivered.
        try {
            inputStream = conn.getInputStream();
        } catch (Exception e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpReq]  Exception4="
                    + e.toString() + ", url=" + reqUrl);
            e.printStackTrace();
            conn.disconnect();
            return 1;
        }

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  responseCode=" + responseCode
                + ", hasRange=" + hasRange + ", url=" + reqUrl);
        // Only 200 and 206 count. A 206 is accepted even when no Range was sent, and a 200 even
        // when one was, unlike executeSimpleHttpReq.
        boolean suc = ((HttpURLConnection.HTTP_OK == responseCode) || (HttpURLConnection.HTTP_PARTIAL == responseCode));
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq]  suc=" + suc + ", url=" + reqUrl);

        if (suc && null != responseHandler) {
            try {
                DownloadLog.info("NetUtil",
                        "NetUtil [excuteHttpReq] processContent 之前, url=" + reqUrl);
                // readResponse must return a Boolean; a null or non-Boolean value fails at the
                // cast or unboxing and lands in the generic catch, giving 11. A thrown exception
                // skips this assignment, so suc stays true and the specific code set in the catch
                // is not overwritten by the !suc check.
                suc = (Boolean) responseHandler.readResponse(inputStream); // 在这里读取HTTP body部分内容
                DownloadLog.info("NetUtil",
                        "NetUtil [excuteHttpReq] processContent 之后, url=" + reqUrl);
                DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] processContent suc="
                        + suc + ", url=" + reqUrl);
                DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] processContent result="
                        + suc + ", url=" + url.toString());
            } catch (SocketException e) {
                // Set here when the handler throws a SocketException while reading the body.
                result = 13;
                DownloadLog.warn("NetUtil",
                        "NetUtil [excuteHttpReq] SocketException=" + e.toString() + ", url=" + reqUrl);
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                // Set here when the handler throws a FileNotFoundException.
                result = 4;
                DownloadLog.warn("NetUtil", "NetUtil [excuteHttpReq] FileNotFoundException="
                        + e.toString() + ", url=" + reqUrl);
                e.printStackTrace();
            } catch (Exception e) {
                DownloadLog.warn("NetUtil",
                        "NetUtil [excuteHttpReq] Exception5=" + e.toString() + ", url=" + reqUrl);
                result = 11;
                e.printStackTrace();
            }
        } // end if

        // !suc covers both a non-200/206 status and a handler that returned false, and either case
        // forces result to 1.
        if (!suc) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] 最后设置状态值, url=" + reqUrl);
            result = 1;
        }
        // 完成关闭链接
        try {
            // The body stream is closed before disconnect on every path that reached this point.
            // The earlier return after a failed getInputStream disconnects on its own.
            inputStream.close();
        } catch (IOException e) {
            DownloadLog.info("NetUtil",
                    "NetUtil [excuteHttpReq]  IOException2=" + e.toString() + ", url=" + reqUrl);
            e.printStackTrace();
        }

        // 关闭链接
        conn.disconnect();

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpReq] result =" + result + ", url=" + reqUrl);

        // The Integer code from the rules above, boxed as Object.
        return result;
    }

    /**
     * HTTPS counterpart of executeHttpReq, with the same params, timeouts, Range, Host handling
     * and return codes. It also installs a TlsSocketFactory built from this connection and a
     * hostname verifier that checks the certificate against the Host header. Here reqUrl is final,
     * and the GET query is built into the separate url string.
     */
    public static Object executeHttpsReq(final String reqUrl, final Map<String, Object> params,
            String method, Map<String, String> options, StreamResponseHandler responseHandler) {

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]");
        String pUrl = reqUrl;
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] pUrl=" + pUrl);

        StringBuilder postParams = new StringBuilder();
        // url, not pUrl, is what gets opened, logged and passed to the handler.
        String url = reqUrl;
        Object result = 0;

        // 拼接参数，GET请求时附加到URL上
        if (null != params) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] params=" + params.toString() + ", url=" + pUrl);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (postParams.length() > 0) {
                    postParams.append("&");
                }
                postParams.append(entry.getKey());
                postParams.append("=");
                postParams.append(entry.getValue());
            }
            if ("GET".equalsIgnoreCase(method) && postParams.length() > 0)
                url = pUrl + "?" + postParams.toString();
        }

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] reqUrl=" + url);

        // The version is only logged here, as on the HTTP path.
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] oversea="+ DownloadConfig.getInstance().getVersion() + ", url=" + url);
        URL myurl = null;
        try {
            myurl = new URL(url);
        } catch (MalformedURLException e) {
            DownloadLog.info("NetUtil",
                    "NetUtil [excuteHttpsReq]  MalformedURLException=" + e.toString() + ", url=" + url);
            e.printStackTrace();
        }

        // Same 11 result for a malformed URL as on the HTTP path.
        if (null == myurl) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  url is null, url=" + url);
            return 11;
        }

        HttpsURLConnection conn = null;
        try {
            // The cast needs an https URL, which executeReq guarantees by checking the prefix.
            conn = (HttpsURLConnection) myurl.openConnection();
        } catch (IOException e) {
            DownloadLog.info("NetUtil",
                    "NetUtil [excuteHttpsReq]  IOException1=" + e.toString() + ", url=" + url);
            e.printStackTrace();
        }

        if (null == conn) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  conn is null, url=" + url);
            return 11;
        }

        // 默认为5秒
        int connTimeout = 5000;
        // Same 5000 ms defaults and the same option override rules as the HTTP path.
        int readTimeout = 5000;
        // 外部指定了超时时间，则覆盖默认值
        if (null != options) {
            if (options.containsKey("KEY_CONNECT_TIMEOUT_TIME")) {
                try {
                    DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  重新设置连接超时时间, url=" + url);
                    connTimeout = Integer
                            .parseInt(options.get("KEY_CONNECT_TIMEOUT_TIME"));
                } catch (Exception e) {
                    DownloadLog.warn("NetUtil", "NetUtil [excuteHttpsReq]  Exception2="
                            + e.toString() + ", url=" + url);
                    e.printStackTrace();
                }
            }

            if (options.containsKey("READ_TIMEOUT_TIME")) {
                try {
                    DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  重新设置读写超时时间, url=" + url);
                    readTimeout = Integer
                            .parseInt(options.get("READ_TIMEOUT_TIME"));
                } catch (Exception e) {
                    DownloadLog.warn("NetUtil", "NetUtil [excuteHttpsReq]  Exception3="
                            + e.toString() + ", url=" + url);
                    e.printStackTrace();
                }
            }
        }
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  链接超时=" + connTimeout + ", 读写超时="
                + readTimeout + ", url=" + url);

        // HTTP相关设置
        conn.setInstanceFollowRedirects(false); // 不自动处理 302 跳转
        // Redirects are not followed here either, so a 3xx ends with result 1.
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setDoInput(true);
        conn.setDoOutput(false);
        conn.setRequestProperty("Accept-Encoding", ""); // 去掉发送 request
                                                        // 时设置 gzip 去压缩

        try {
            // POST body and GET fallback work exactly as on the HTTP path; failures are only
            // logged.
            if ("POST".equalsIgnoreCase(method)) { // 设置 POST 参数。
                DownloadLog.info("NetUtil", "patch post");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(postParams.toString());
                writer.flush();
                writer.close();
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }
        } catch (Exception e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpsReq] Exception6=" + e.toString()
                    + ", url=" + url);
            e.printStackTrace();
        }

        /**
         * 如果有指定断点续传的起始位置，则以Range方式读取byte段，没有指定起始位置就不设置Range
         */
        boolean hasRange = null != options
                && options.containsKey("START");// 是否需要断点续传

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]   新的头部位置="
                + (null != options && options.containsKey("START")) + ", url=" + url);
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]   hasRange=" + hasRange
                + ", url=" + url);
        if (hasRange) {
            // 起始位置
            String strStartPos = options.get("START");
            // 结束位置，可有可无
            String strEndPos = options.get("END");
            // Range is built with the same rules as the HTTP path, e.g. START=1024 with END=2047
            // gives "bytes=1024-2047".
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("bytes=");
            strBuilder.append(strStartPos != null ? strStartPos : "0");
            strBuilder.append("-");
            if (strEndPos != null) {
                strBuilder.append(strEndPos);
            }

            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  最后新的头部位置=" + strStartPos
                    + ", 新的尾部位置=" + strEndPos + ", Range=" + strBuilder.toString() + ", url="
                    + url);
            conn.setRequestProperty("Range", strBuilder.toString());
        }

        /**
         * 纯IP地址的URL，需要改host
         */
        boolean hasHost = null != options && options.containsKey("Host")
		&& StrUtil.isIpAddrDomain(url); // 是否需要换 host
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]   hasHost=" + hasHost
                + ", url=" + url);

        // host stays null unless the override applies. It is used only in log messages and does
        // not feed the verifier.
        String host = null;
        /**
         * 设置新的host
         */
        if (hasHost) {
            host = options.get("Host");
            // Same process-wide property as on the HTTP path, needed for the Host header to be
            // accepted.
            System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] 设置host=" + host + ", url="
                    + url);
            conn.setRequestProperty("Host", host);
        }
        DownloadLog.info("NetUtil",
                "StrUtil.isIpAddrDomain(reqUrl) =" + StrUtil.isIpAddrDomain(url));

        // The socket factory and verifier must be set before connect, because the TLS handshake
        // runs during connect.
        conn.setSSLSocketFactory(new TlsSocketFactory(conn));

        // Final copy so the anonymous verifier can read this connection's request headers.
        final HttpsURLConnection httpsConn = conn;
        // 用请求的Host头（没有则用URL的host）校验证书
        conn.setHostnameVerifier(new HostnameVerifier() {

            // Reads the Host request property, which the override above sets for IP URLs. The
            // certificate is then matched against that name rather than the IP in the URL.
            @Override
            public boolean verify(String hostname, SSLSession session) {
                DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] HostnameVerifier verify");
                String host = null;
                try {
                    host = httpsConn.getRequestProperty("Host");
                    DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] host1=" + host
                            + ", session=" + session.getPeerHost());
                    if (TextUtils.isEmpty(host)) {
                        // With no Host property, this falls back to the host from the URL itself.
                        host = httpsConn.getURL().getHost();
                        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] host2="
                                + host);
                    }
                } catch (Exception e) {
                    // An exception while reading the host is only logged. Whatever value was
                    // obtained, possibly null, still goes to the default verifier.
                    DownloadLog.info("NetUtil",
                            "NetUtil [excuteHttpsReq] HostnameVerifier verify Exception="
                                    + e.toString());
                    e.printStackTrace();
                }
                // The accept or reject decision itself is left entirely to the platform's default
                // verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        });

        // Same mapping of failures to 503, 408 and 400 as the HTTP path. TLS handshake and
        // verification failures are IOExceptions and so become 408.
        int responseCode = HttpURLConnection.HTTP_OK;

        try {
            DownloadLog.info("NetUtil", "reqUrl=" + url);
            if (null != options) {
                // 仅仅测试打印使用
                DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq] 最终host="
                        + options.get("Host") + ", url=" + url);
            }

            conn.connect();
            responseCode = conn.getResponseCode();
        } catch (UnknownHostException e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpsReq] UnknownHostException="
                    + e.toString() + ", url=" + url);
            e.printStackTrace();
            responseCode = HttpURLConnection.HTTP_UNAVAILABLE;
        } catch (IOException e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpsReq]  IOException="
                    + e.toString() + ", url=" + url);
            e.printStackTrace();
            responseCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
        } catch (Exception e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpsReq]  Exception3="
                    + e.toString() + ", url=" + url);
            e.printStackTrace();
            responseCode = HttpURLConnection.HTTP_BAD_REQUEST;
        }

        if (0 != responseCode && HttpURLConnection.HTTP_OK != responseCode
                && HttpURLConnection.HTTP_PARTIAL != responseCode) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]   不成功 responseCode= "
                    + responseCode + ", url=" + url + ", host=" + host);

            // Same errorLog reporting as the HTTP path, with the overridden host added to the log.
            String errorLog = readStreamToString(conn.getErrorStream());
            ReportInfo.getInstance().extraMap.put(DownloadReportKeys.errorLog, errorLog);
        }

        // 处理header
        if (null != responseHandler) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]   processHeader 前, url=" + url);
            // The headers and the final url, with any GET query, go to the handler before the
            // body.
            responseHandler.onResponseHeaders(conn.getHeaderFields(), responseCode, url);
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]   processHeader 后, url=" + url);
        }

        // 处理响应文件流
        InputStream inputStream = null;
        try {
            // Statuses of 400 and above throw here, giving 1 after the headers were delivered.
            inputStream = conn.getInputStream();
        } catch (Exception e) {
            DownloadLog.warn("NetUtil", "NetUtil [excuteHttpsReq]  Exception4="
                    + e.toString() + ", url=" + url);
            e.printStackTrace();
            conn.disconnect();
            return 1;
        }

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]   responseCode=" + responseCode
                + ", hasRange=" + hasRange + ", url=" + url + ", host=" + host);
        boolean suc = ((HttpURLConnection.HTTP_OK == responseCode) || (HttpURLConnection.HTTP_PARTIAL == responseCode));
        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]   suc=" + suc + ", url=" + url);

        if (suc && null != responseHandler) {
            try {
                DownloadLog.info("NetUtil",
                        "NetUtil [excuteHttpsReq]  processContent 之前, url=" + url);
                // Same Boolean contract as the HTTP path. A thrown exception keeps suc true, so
                // its specific code survives.
                suc = (Boolean) responseHandler.readResponse(inputStream); // 在这里读取HTTP body部分内容
                DownloadLog.info("NetUtil",
                        "NetUtil [excuteHttpsReq]  processContent 之后, url=" + url);
                DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  processContent suc="
                        + suc + ", url=" + url);
            } catch (SocketException e) {
                // 13 for a SocketException while reading, 4 for FileNotFoundException below, and
                // 11 for anything else.
                result = 13;
                DownloadLog.warn("NetUtil",
                        "NetUtil [excuteHttpsReq]  SocketException=" + e.toString() + ", url=" + url);
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                result = 4;
                DownloadLog.warn("NetUtil", "NetUtil [excuteHttpsReq]  FileNotFoundException="
                        + e.toString() + ", url=" + url);
                e.printStackTrace();
            } catch (Exception e) {
                DownloadLog.info("NetUtil",
                        "NetUtil [excuteHttpsReq] Exception5=" + e.toString() + ", url=" + url);
                result = 11;
                e.printStackTrace();
            }
        } // end if

        // A non-200/206 status or a handler that returned false overrides result with 1.
        if (!suc) {
            DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  最后设置状态值, url=" + url);
            result = 1;
        }
        // 完成关闭链接
        try {
            // Close order matches the HTTP path: the stream first, then the connection.
            inputStream.close();
        } catch (IOException e) {
            DownloadLog.info("NetUtil",
                    "NetUtil [excuteHttpsReq] IOException2=" + e.toString() + ", url=" + url);
            e.printStackTrace();
        }

        // 关闭链接
        conn.disconnect();

        DownloadLog.info("NetUtil", "NetUtil [excuteHttpsReq]  result =" + result + ", url="
                + url + ", host=" + host);

        return result;
    }

    /**
     * 执行网络请求，传递网络请求状态码，指定的URL、参数、POST或GET方法，处理结果（读取输入流）由传入的处理器完成
     * 
     * @param pUrl 请求地址
     * @param params 请求参数
     * @param method POST或GET
     * @param options 超时时间、断点续传位置、Host等选项
     * @param responseHandler 用于处理 HTTP 头部和内容
     * @return 网络请求状态码
     */
    public static Object executeReq(String pUrl, final Map<String, Object> params, String method,
            Map<String, String> options, StreamResponseHandler responseHandler) {
        DownloadLog.info("NetUtil", "NetUtil [excuteReq] 下载通用类");
        DownloadLog.info("NetUtil", "NetUtil [excuteReq]  pUrl=" + pUrl);

        // Starts at 11, which is returned for an empty URL or one whose prefix is neither https
        // nor http.
        Object result = 11;
        if (!TextUtils.isEmpty(pUrl)) {

            if (pUrl.startsWith("https")) {
                // https请求
                result = executeHttpsReq(pUrl, params, method, options, responseHandler);
            } else if (pUrl.startsWith("http")) {
                // http请求
                result = executeHttpReq(pUrl, params, method, options, responseHandler);
            }
        } else {
            // An empty or null URL is only logged and returns 11 without any network call.
            DownloadLog.info("NetUtil", "NetUtil [excuteReq] pUrl error");
        }

        return result;
    }

    /**
     * 执行简单的HTTP请求，遇到301/302时跟随跳转
     * 
     * @param reqUrl 请求地址
     * @param params 请求参数
     * @param method POST或GET
     * @param options 断点续传位置、Host等选项
     * @param responseHandler 用于处理 HTTP 结果，并作为最终结果返回
     * @return 处理器返回的结果，出错时为null
     */
    public static Object executeSimpleHttpReq(String reqUrl, final Map<String, Object> params,
            String method, Map<String, String> options, StreamResponseHandler responseHandler)
            throws IOException {

        // Returns whatever the handler's readResponse returns. It returns null when the status
        // isn't accepted, when there is no handler, or when reading fails. Timeouts are fixed at
        // 5000 ms and option timeouts are ignored. It follows 301/302 itself. A bad URL, a failed
        // openConnection or a failed POST write propagate as IOException.
        DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq]");
        String url = reqUrl;

        StringBuilder postParams = new StringBuilder();
        // Stays null unless readResponse completes on an accepted status.
        Object result = null;
        if (null != params) {
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] params=" + params.toString());
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // 参数之间以&分隔
                if (postParams.length() > 0) {
                    postParams.append("&");
                }
                postParams.append(entry.getKey());
                postParams.append("=");
                postParams.append(entry.getValue());
            }
            // Same joining rule as the other paths. Only the literal GET appends the query, and
            // only when params is non-empty.
            if ("GET".equalsIgnoreCase(method) && postParams.length() > 0)
                url = reqUrl + "?" + postParams.toString();
        }

        // These two calls sit outside any try, so their failures reach the caller. An https URL
        // also works here, because HttpsURLConnection is an HttpURLConnection, but it uses the
        // default TLS settings.
        URL myurl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) myurl.openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(5 * 1000);
        connection.setRequestProperty("Accept-Encoding", "");
        connection.setDoInput(true);
        connection.setDoOutput(false);

        // Unlike the other paths, a failure while writing the POST body is not caught and
        // propagates as IOException.
        if ("POST".equalsIgnoreCase(method)) { // 设置 POST 参数。
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] method post");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(postParams.toString());
            writer.flush();
            writer.close();

            os.close();

        } else {// "GET"
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] method get");
            connection.setRequestMethod("GET");
        }
        boolean hasRange = null != options
                && options.containsKey("START");// 是否需要断点续传
        if (hasRange) {
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] hasRange");
            String strStartPos = options.get("START");
            String strEndPos = options.get("END");
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("bytes=");
            // A START key with a null value appends the int 0, giving bytes=0-, the same as the
            // other paths.
            strBuilder.append(strStartPos == null ? 0 : strStartPos).append("-");
            if (strEndPos != null) {
                strBuilder.append(strEndPos);
            }
            connection.setRequestProperty("Range", strBuilder.toString());

        }
        // Same IP-only Host override condition as the other paths.
        boolean hasHost = null != options && options.containsKey("Host")
		&& StrUtil.isIpAddrDomain(url);// 是否需要换host
        if (hasHost) {
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] hasHost");
            String host = options.get("Host");

            // When DownloadConfig's version is "2" and the host is non-empty, the first listed
            // domain found in the Host value is replaced by the third one. Otherwise the second
            // listed domain is replaced if present. Any other host passes unchanged.
            String oversea = DownloadConfig.getInstance().getVersion();
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(oversea)) {
                // 海外版，替换国内的域名
                if ("2".equals(oversea)) {
                    if (host.contains("netease.com")) {
                        host = host.replaceAll("netease.com", "easebar.com");
                    } else if (host.contains("163.com")) {
                        host = host.replaceAll("163.com", "easebar.com");
                    }
                }

            }
            // Process-wide property so the Host header is accepted. It stays set afterward.
            System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
            connection.setRequestProperty("Host", host);
        }

        int responseCode;

        // Any failure to connect or read the status, of any exception type, becomes 504. The
        // handler still receives the headers of that failed request below.
        try {
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] url=" + url);
            if (null != options) {
                DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] host=" + options.get("Host"));
            }

            connection.connect();
            responseCode = connection.getResponseCode();
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] responseCode="
                    + responseCode + ", url=" + url);
        } catch (Exception e) {
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] Exception1=" + e.toString());
            e.printStackTrace();
            responseCode = 504;
        }

        InputStream inputStream = null;
        try {
            // A 301 or 302 restarts the whole request at the Location URL with the same params,
            // method and options, recursing once per hop; for GET the params are appended to that
            // URL again. Any exception from the recursive call, including one for a missing
            // Location, is caught by the outer catch and yields null.
            if (302 == responseCode || 301 == responseCode) {
                // 若为302，重置url
                DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] handle 302");
                String nextUrl = connection.getHeaderField("Location");
                DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] pre url="
                        + url + ", new url=" + nextUrl);
                return executeSimpleHttpReq(nextUrl, params, method, options, responseHandler);
            }

            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] reqUrl=" + url
                    + ", responseCode=" + responseCode);
            if (null != responseHandler) {
                DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] processHeader");
                // The handler sees the headers for every status except a followed redirect,
                // including the synthetic 504.
                responseHandler.onResponseHeaders(connection.getHeaderFields(), responseCode, url);
            }

            // Stricter than the other paths: 200 counts only when no Range was sent, and 206 only
            // when one was. Example: START=100 with a server answering 200 gives suc false and a
            // null result, though the headers were already passed on.
            boolean suc = ((HttpURLConnection.HTTP_OK == responseCode && !hasRange) || (HttpURLConnection.HTTP_PARTIAL == responseCode && hasRange));
            if (suc && null != responseHandler) {
                try {
                    inputStream = connection.getInputStream();
                    // The handler's value, of any type, becomes the method's result. Handler
                    // exceptions are logged and leave result null.
                    result = responseHandler.readResponse(inputStream); // 在这里获取http
                                                                        // body部分内容
                    DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] processContent result="
                            + result);
                } catch (SocketException e) {
                    DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] SocketException="+ e.toString());
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] FileNotFoundException=" + e.toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] Exception2=" + e.toString());
                    e.printStackTrace();
                }
            }

            // The stream is opened only on the accepted path, hence the null check.
            if (null != inputStream) {
                inputStream.close();
            }
            connection.disconnect();
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] final result="
                    + result);
            return result;
        } catch (Exception e) {
            DownloadLog.info("NetUtil", "NetUtil [excuteSimpleHttpReq] Exception3=" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取本机的网络地址，WiFi开启时取WiFi地址，否则取第一个非回环地址
     * 
     * @return IP网络地址
     */
    public static String getLocalIpAddress(Context mContext) {
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            } else {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                        .hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                            .hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
                // No non-loopback address on any interface falls back to the loopback text.
                return "127.0.0.1";
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * 将流转换成字符串
     * 
     * @param inputStream
     *            输入流
     * @return 转换以后的字符串
     */
    public static String readStreamToString(InputStream inputStream) {
        // Reads to end of stream in 1024-byte chunks, decoding each chunk on its own with the
        // platform default charset. The stream is not closed here.
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        byte[] lineByte = new byte[1024];
        StringBuffer sb = new StringBuffer();

        try {
            int len;
            // An IOException stops the loop and is logged. The text read so far is still returned
            // as a string, possibly empty, never null.
            while ((len = bis.read(lineByte)) != -1) {
                sb.append(new String(lineByte, 0, len));
            }
        } catch (IOException e) {
            e.printStackTrace();
            DownloadLog.error("NetUtil", "获取错误信息 异常=" + e);
        }
        return sb.toString();
    }

}
