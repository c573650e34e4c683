/*
 * Resolves a domain by asking a list of httpdns server IPs in turn. applyLookupResult must run
 * first: it sets the domain and the IP list that call and resolveNextIp read. resolveNextIp builds
 * a query URL for the next IP, and resolveUrl sends a GET request. The shared responseHandler
 * records the elapsed time and parses the JSON reply. resolveNextIp and resolveUrl call each other
 * until a request returns 0 or the IPs run out, sharing ipIndex, domain and startTime.
 */
package com.netease.download.httpdns;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import com.netease.download.network.NetUtil;
import com.netease.download.network.StreamResponseHandler;
import com.netease.download.stats.ReportInfo;
import com.netease.download.util.DownloadLog;
import com.netease.download.util.StrUtil;
import com.netease.download.util.TimeZoneUtil;

/**
 * Resolves a domain through the httpdns servers, trying each server IP in turn.
 */
public class HttpdnsDomainResolver implements Callable<Integer>{

	private String domain;
	private ArrayList<String> ips = new ArrayList<>();
	private int ipIndex = 0;
	
	/**
	 * Advances ipIndex even past the end, returning null there. With two IPs, successive calls
	 * give ip0, ip1, then null.
	 */
	private String nextIp(){
		String ip = null;
		if(ips != null && ips.size() > ipIndex){
			ip = ips.get(ipIndex);
		}
		ipIndex++;
		return ip;
	}
	
	private boolean hasMoreIps(){
		return ips != null && ips.size() > 0 && ipIndex < ips.size();
	}
	
	/**
	 * A null result leaves all state unchanged. Otherwise the result's domain is replaced at once:
	 * by the host StrUtil.extractHost takes from url when url contains "/", or by url itself.
	 */
	public void applyLookupResult(DnsLookup.Result2 result2, String url){
		if(result2 != null){
			domain = result2.domain;
			ips = result2.ips;
			
			if (url.contains("/")){
				domain = StrUtil.extractHost(url);
			} else {
				domain = url;
			}
		}
	}
	
	@Override
	public Integer call() throws Exception {
		return resolveNextIp();
	}

	// returns 17 when not supported here, 11 when no server IP is left
	public int resolveNextIp(){
		DownloadLog.logBanner("Httpdns\u73af\u8282--\u901a\u8fc7httpdns\u670d\u52a1\u5668\u89e3\u6790\u57df\u540d\uff0c\u5f00\u59cb");

		// Outside the China time zone this returns 17 without consuming an IP.
		if(TimeZoneUtil.isChinaTimeZone()){
			return hasMoreIps() ? resolveUrl(HttpdnsUrls.buildQueryUrl(nextIp(), domain)) : 11;
		} else {
			return 17;
		}
	}

	/**
	 * Set just before each request and read by responseHandler to compute the request's cost.
	 */
	private long startTime;
	
	// queries one httpdns server, falling back to the next IP on failure
	public synchronized int resolveUrl(String url){
		DownloadLog.logBanner("Httpdns\u73af\u8282--\u901a\u8fc7httpdns\u670d\u52a1\u5668\u89e3\u6790\u57df\u540d\uff0c\u521d\u59cb\u5316");
		
		// the request goes to an IP, so the domain is sent as the Host header
		Map<String, String> headers=new HashMap<String, String>();
		DownloadLog.info("HttpdnsDomain2IpCore","Httpdns\u73af\u8282--\u901a\u8fc7httpdns\u670d\u52a1\u5668\u89e3\u6790\u57df\u540d\uff0curl=" + url);
        headers.put("Host", domain);
		
		startTime = System.currentTimeMillis();
		int retCode = (Integer) NetUtil.executeReq(url, null, "GET", headers, responseHandler);
		
		DownloadLog.info("HttpdnsDomain2IpCore","Httpdns\u73af\u8282--\u901a\u8fc7httpdns\u670d\u52a1\u5668\u89e3\u6790\u57df\u540d,\u8bf7\u6c42\u7ed3\u679c="+retCode);
		// A nonzero code with IPs left retries the next server. With three IPs where all fail, the
		// last one's code is returned, not 11.
		return retCode == 0 || !hasMoreIps() ? retCode : resolveNextIp();
	}

	private StreamResponseHandler<Boolean> responseHandler=new StreamResponseHandler<Boolean>() {
		@Override
		public void onResponseHeaders(Map<String, List<String>> headers, int code, String contentType) {
			
		}
		
		@Override
		public Boolean readResponse(InputStream stream) throws Exception {
			long endTime = System.currentTimeMillis();
			long costTime = endTime - startTime;
			// Keyed by domain, so each response replaces the earlier timing for the same domain.
			ReportInfo.getInstance().sizeMap.put(domain,costTime);
			InputStreamReader reader=new InputStreamReader(stream,"utf-8");
			BufferedReader bufferReader=new BufferedReader(reader);
			String line;
			StringBuffer resultBuffer=new StringBuffer();
			while((line = bufferReader.readLine())!= null ){
				resultBuffer.append(line);
			}
			DownloadLog.info("HttpdnsDomain2IpCore","Httpdns\u73af\u8282--\u901a\u8fc7httpdns\u670d\u52a1\u5668\u89e3\u6790\u57df\u540d\uff0c\u8bf7\u6c42\u7ed3\u679c\u6570\u636e=" + resultBuffer.toString());
			// A body that is not valid JSON throws here, before reaching DnsResponseParser.
			JSONObject jsonObject = new JSONObject(resultBuffer.toString());
			return DnsResponseParser.getInstance().parseResponse(jsonObject.toString());
		}
	};
}
