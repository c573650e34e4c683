package com.brivono;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.Map;

public abstract class HttpRequest {
	/**
	 * Timeouts are in milliseconds; both default to 20 seconds.
	 */
	int connectTimeout = 20000;
	int readTimeout = 20000;
	Proxy proxy = null;

	public abstract Map<String, String> getHeaders();

	public final void setConnectTimeout(int t) {
		connectTimeout = t;
	}

	public final void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	public abstract Map<String, String> getParams();

	public final void setReadTimeout(int t) {
		readTimeout = t;
	}

	public abstract String getUrl();

	public abstract byte[] getBody();

	public String getRealUrl() {
		return getUrl();
	}

	public boolean isHttps() {
		return false;
	}

	protected String getRequestHost() {
		return "";
	}

	/**
	 * Query parameters are appended only when there is a body; with no body or null params the URL
	 * is returned unchanged. Note this calls getBody, so the body is built again each time.
	 */
	private String buildUrl(String url) {
		byte[] data = getBody();
		if ((data != null) && (data.length != 0)) {
			Map<String, String> params = getParams();
			if (params == null) {
				return url;
			}

			String encodedParams = QueryStringBuilder.build(params);
			String baseUrl = new StringBuffer().append(url).append("?")
					.append(encodedParams).toString();
			return baseUrl;
		}
		return url;
	}

	final String getFullUrl() {
		return buildUrl(getUrl());
	}

	final String getFullRealUrl() {
		return buildUrl(getRealUrl());
	}

	/**
	 * True when the subclass supplies a non-empty request host.
	 */
	protected final boolean hasHost() {
		return !TextUtils.isEmpty(getRequestHost());
	}
}
