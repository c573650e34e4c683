/*
 * Base for WebView request interception that fetches resources through a connection supplied by a
 * subclass. init stores the application context in a static field and calls configure. fetch and
 * download check connectivity, open the connection through openConnection, and turn each failure
 * type into a NetworkException with a numeric code. Once a connection attempt starts, cleanup runs
 * whether it succeeds or fails. switchHost asks DnsManager for a new address so a retry can reach
 * the host by IP.
 */
package com.netease.mpay.widget.dns;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.util.Calendar;
import java.util.HashMap;

import javax.net.ssl.SSLException;

public abstract class ResourceInterceptor {

    /**
     * Shared by all subclasses. It stays null until init receives a context, and switchHost
     * returns false while it is null.
     */
    protected static Context appContext = null;

    // 配置网络拦截器
    protected abstract void configure(String url);

    // 每次请求结束后的回调
    protected abstract void cleanup();

    // 网络拦截处理服务initialization
    public final void init(Context context, String urlDemo) {
        // Prefers the application context so the static field does not hold an Activity. A null
        // context leaves any earlier value in place.
        if (context != null) {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
        }
        configure(urlDemo);
    }

    /** WebView 网络拦截逻辑 */
    public abstract boolean canHandle(String inUrl);

    /** Resolves the URL's host through HTTPDNS so that the next fetch goes to another address. */
    public boolean switchHost(String url) {
        // Passes blocked as true, so the newly stored entry carries that flag.
        return appContext != null && DnsManager.getInstance().resolveHost(appContext, url, true);
    }

    public String resolveUrl(UrlRequest request) {
        return request.buildUrl();
    }

    // Implementing-web-resource-interception
    public abstract WebResourceResponse interceptRequest(FetchRequest url);

    // file download
    public final void download(FetchRequest request, File target) throws NetworkException {
        // Streams the body into target in 4096-byte chunks, deleting an existing file first.
        // Failures map to the same codes as fetch but are not logged. The streams are closed and
        // cleanup runs once the try block is entered.
        FileOutputStream fos = null;
        FetchResponse resp = null;

        Logger.log("downloadUrl : " + (request != null ? request.url : "unknown"));

        // With no network, code 11 is thrown before the try block, so cleanup does not run in that
        // case.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            throw new NetworkException(11, "");
        }

        try {
            resp = openConnection(request);
            if (target.exists() && target.isFile()) {
                target.delete();
            }
            fos = new FileOutputStream(target);
            byte[] tmp = new byte[4096];
            int len;
            while (true) {
                len = resp.body.read(tmp);
                if (len == -1) break;
                fos.write(tmp, 0, len);
            }

        } catch (SSLException e) {
            // An SSL error becomes code 6 when the device clock is within six hours of network
            // time, and 8 otherwise; a clock ten hours off yields 8. If getting network time
            // throws, 6 is used.
            boolean timeLegal = true;
            try {
                Calendar cal = Calendar.getInstance();
                timeLegal = (Math.abs(FetcherFactory.getFetcher().getNetworkTime() - cal.getTimeInMillis()) < 6 * 3600000);//6 hours
            } catch (Exception ignored) {
            }
            throw new NetworkException(timeLegal ? 6 : 8, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException(1, e.getMessage());
        } catch (AbortException e) {
            throw new NetworkException(10, e.getMessage());
        } catch (ProtocolException e) {
            throw new NetworkException(4, e.getMessage());
        } catch (IllegalAccessError e) {
            throw new NetworkException(3, e.getMessage());
        } catch (NullPointerException e) {
            throw new NetworkException(9, e.getMessage());
        } catch (IOException e) {
            throw new NetworkException(3, e.getMessage());
        } catch (IllegalStateException e) {
            throw new NetworkException(2, e.getMessage());
        } catch (Exception e) {
            throw new NetworkException(2, e.getMessage());
        } finally {
            if (resp != null && resp.body != null) {
                try {
                    resp.body.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            cleanup();
        }
    }

    protected abstract FetchResponse openConnection(FetchRequest request) throws IOException;

    // 获取网络时间
    public long getNetworkTime() {
        // Falls back to System.currentTimeMillis when the NTP request throws.
        long now = 0;
        try {
            NtpClient client = new NtpClient();
            now = client.requestTime("");

            Logger.logValue("NTP Server", now);
        } catch (Exception e) {
            Logger.logException(e);

            now = System.currentTimeMillis();

            Logger.logValue("NTP Error, Local Time", now);
        }

        return now;
    }

    // 执行网络拦截处理
    public final FetcherFactory.RequestPayload fetch(FetchRequest url) throws NetworkException {
        // Returns status and headers for every request. The body is set here only when DNS
        // streaming is off; with it on, the body is read line by line and handed to the listener
        // instead.
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            Logger.log(String.format("\n\nresp.content : error -  NO_NETWORK_ERROR"));
            throw new NetworkException(11, "");
        }

        FetchResponse resp = null;

        try {
            resp = openConnection(url);

            FetcherFactory.RequestPayload payload = new FetcherFactory.RequestPayload();
            payload.statusCode = resp.statusCode;
            payload.headers = resp.headers;

            // With streaming off, the whole body is read into memory and logged as text.
            if (!url.dnsOption.enabled) {
                payload.body = HttpUtils.readFully(resp.body);
                Logger.log(String.format("\n\nresp.content : %s", new String(payload.body)));
            } else if (url.dnsOption.enabled && url.dnsOption.listener != null) {
                if (resp.body != null) {
                    // Each line goes to listener.onError with the status code. End of stream calls
                    // onStart, a read failure calls onComplete, and an abort stops reading with no
                    // callback. A null body calls onComplete at once.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(resp.body));
                    String text = null;
                    for (; ; ) {
                        // Checked before each line, so an abort takes effect between lines.
                        if (url.dnsOption.listener.isAborted()) {
                            break;
                        }

                        try {
                            text = reader.readLine();
                            Logger.log(String.format("\n\nresp.content.inChunk : %s", text != null ? text : "break off"));
                        } catch (IOException e) {
                            url.dnsOption.listener.onComplete();

                            Logger.logException(e);

                            break;
                        } catch (Exception e) {
                            url.dnsOption.listener.onComplete();

                            Logger.logException(e);

                            break;
                        }

                        if (text != null) {
                            url.dnsOption.listener.onError(resp.statusCode, text);
                        } else {
                            url.dnsOption.listener.onStart();
                            break;
                        }
                    }
                } else {
                    url.dnsOption.listener.onComplete();
                }
            }

            return payload;
        } catch (SSLException e) {
            // Uses the same time check as download: a device clock more than six hours from
            // network time yields code 8 rather than 6.
            boolean timeLegal = true;
            Logger.logException(e);  // SSL 错误, 可能由系统时间错误引发
            try {
                Calendar cal = Calendar.getInstance();
                timeLegal = (Math.abs(FetcherFactory.getFetcher().getNetworkTime() - cal.getTimeInMillis()) < 6 * 3600000);//6 hours
            } catch (Exception ignored) {
            }
            throw new NetworkException(timeLegal ? 6 : 8, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
            throw new NetworkException(1, e.getMessage()); // 编码不支持
        } catch (AbortException e) {
            Logger.logException(e);
            throw new NetworkException(10, e.getMessage()); // 中断请求
        } catch (ProtocolException e) {
            Logger.logException(e);
            throw new NetworkException(4, e.getMessage()); // Http Client错误
        } catch (IllegalAccessError e) {
            Logger.logException(e);
            throw new NetworkException(3, e.getMessage()); // 连接异常 ==> io communication error
        } catch (NullPointerException e) {
            Logger.logException(e);
            throw new NetworkException(9, e.getMessage()); // 内部错误
        } catch (IOException e) {
            Logger.logException(e);
            throw new NetworkException(3, e.getMessage()); // 连接异常 ==> io communication error
        } catch (IllegalStateException e) {
            Logger.logException(e);
            throw new NetworkException(2, e.getMessage()); // 未知错误
        } catch (Exception e) {
            Logger.logException(e);
            throw new NetworkException(2, e.getMessage());
        } finally {
            // The body is closed and cleanup runs even after a NetworkException is thrown, so
            // subclasses can reset per-request state there.
            if (resp != null && resp.body != null) {
                try {
                    resp.body.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            cleanup();
        }
    }

    /**
     * Filled by openConnection. fetch reads statusCode, headers and body; reasonPhrase, charset
     * and mimeType are not read in this class.
     */
    protected class FetchResponse {
        public String reasonPhrase;
        public int statusCode;
        public String charset;
        public String mimeType;
        public InputStream body;
        public HashMap<String, String> headers;
    }

    /**
     * Thrown to cancel a request. Because it is an IOException it can pass through openConnection.
     * It is caught before IOException, so fetch and download map it to code 10 rather than 3.
     */
    protected final class AbortException extends IOException {
        public AbortException() {
            super("");
        }
    }
}
