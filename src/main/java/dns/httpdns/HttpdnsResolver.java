/*
 * Resolves a host through an HTTP DNS service by trying a list of server IPs one after another.
 * applyLookup must run first to store the server IPs and the host, then resolve sends a GET to the
 * next untried IP with the host in the Host header. The response handler reads the body as JSON,
 * hands it to DnsResolution and returns 0, while any nonzero result makes the two resolve methods
 * recurse onto the next IP. The result is 17 when the network is down, and 11 when no server IP is
 * left or the request throws.
 */
package dns.httpdns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.log.DebugLog;
import app.log.NetworkUtil;
import com.netease.pharos.network2.HttpUtil;
import com.netease.pharos.network2.ResponseHandler;

/**
 * 通过httpdns解析域名
 */
public class HttpdnsResolver implements Callable<Integer> {

    private String host;

    private ArrayList<String> ips = new ArrayList<String>();
    /**
     * Cursor into ips that only ever grows; it is not reset when applyLookup replaces the list, so
     * each IP is tried at most once per resolver.
     */
    private int ipIndex = 0;

    private boolean hasMoreIps () {
        return this.ips != null && this.ips.size() > 0 && this.ipIndex < this.ips.size();
    }

    private String nextIp () {
        String ip = null;
        if (this.ips != null && this.ips.size() > this.ipIndex) {
            ip = this.ips.get(this.ipIndex);
        }
        this.ipIndex++;
        return ip;
    }

    /**
     * Set just before each request and read by the callback to time the response.
     */
    private long startTime;

    public void applyLookup (HttpdnsLookup.LookupResult result, String url) {
        // A null result leaves the previous IPs and host in place.
        if (result != null) {
            String method = result.method;
            this.ips = result.ips;
            String host = url;
            // A value containing a slash is treated as a URL and reduced to its host; otherwise it
            // is taken as the host itself.
            if (url.contains("/")) {
                host = NetworkUtil.getHost(url);
            }
            this.host = host;
        }
    }

    @Override
    public Integer call() throws Exception {
        return resolve();
    }

    public int resolve () {
        DebugLog.logBanner("Httpdns环节--通过httpdns服务器解析域名，开始");
        int ret = 0;
        if (!NetworkUtil.isNetworkAvailable()) {
            // 网络不可用
            ret = 17;
            return ret;
        }
        if (this.hasMoreIps()) {
            String ip = this.nextIp();
            // nextIp has already advanced the cursor, so a retry from resolve(url) picks the
            // following IP.
            String url = NetworkUtil.buildUrl(ip, this.host);
            ret = this.resolve(url);

        } else {
            // 没有可用的httpdns服务器IP
            ret = 11;
        }
        return ret;
    }


    /**
     * Holds the instance lock for the request and every retry it chains through resolve(), so
     * concurrent calls on one resolver run one after another.
     */
    public synchronized int resolve (String url) {
        DebugLog.logBanner("Httpdns环节--通过httpdns服务器解析域名，初始化");
        int ret = 0;
        Map<String,String> headers = new HashMap<String,String>();
        try {
            DebugLog.info("HttpdnsDomain2IpCore", "Httpdns环节--通过httpdns服务器解析域名，url=" + url);
            headers.put("Host",this.host);
            this.startTime = System.currentTimeMillis();
            // An IOException sets ret to 11, so the retry below moves on to the next server IP.
            ret = (Integer) HttpUtil.request(url, null, "GET", headers, callback);
        } catch (IOException e) {
            e.printStackTrace();
            ret = 11;
        }

        DebugLog.info("HttpdnsDomain2IpCore", "Httpdns环节--通过httpdns服务器解析域名,请求结果=" + ret);

        // 再解析一个
        if (ret != 0) {
            // 不成功，并且还有更多的IP可以尝试
            if (this.hasMoreIps()) {
                // Recursion depth is bounded by the IPs left; the code of the last attempt is the
                // one returned, e.g. three failing IPs yield the third failure's code.
                ret = this.resolve();
            }
        }

        return ret;
    }

    /**
     * HttpUtil feeds this the response stream; its return value becomes the result of
     * HttpUtil.request, which resolve(url) casts to the code.
     */
    private ResponseHandler<Integer> callback = new ResponseHandler<Integer>() {
        @Override
        public Integer parseStream(InputStream connection, int code, Map<String, String> headers) throws Exception {
            long responseTime = System.currentTimeMillis();
            long responseElapse = responseTime - HttpdnsResolver.this.startTime;

            InputStreamReader reader = new InputStreamReader(connection, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuffer respRaw = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                respRaw.append(line);
            }
            DebugLog.info("HttpdnsDomain2IpCore", "Httpdns环节--通过httpdns服务器解析域名，请求结果数据=" + respRaw.toString());

            // Parsing first makes a malformed body throw before DnsResolution sees it; the
            // re-serialized text is what gets passed on.
            JSONObject json = new JSONObject(respRaw.toString());
            DnsResolution.getInstance().parseResult(json.toString());
            return 0;
        }

        @Override
        public void handleHeaders(Map<String, List<String>> headers, int code, Map<String, String> params) {
        }
    };
}
