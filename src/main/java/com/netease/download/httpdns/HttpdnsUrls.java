package com.netease.download.httpdns;

public class HttpdnsUrls {

	/**
	 * Builds the query URL for an httpdns server
	 * @param host httpdns server IP
	 * @param domain domain to resolve
	 * @return the query URL
	 */
	public static String buildQueryUrl(String host, String domain) {
		// Host and domain are appended as given, so an empty or null host yields an unusable URL
		// rather than an error.
		return new StringBuffer()
			.append("https://")
			.append(host)
			.append("/v1/?domain=")
			.append(domain)
			.toString();
	}

	/**
	 * @return the default httpdns URL
	 */
	public static String getDefaultUrl() {
		return "https://download-updates.example/httpdns.mbdl";
	}
	
	
}
