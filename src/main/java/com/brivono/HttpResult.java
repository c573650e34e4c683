package com.brivono;

import java.util.List;
import java.util.Map;

/**
 * Plain holder for one HTTP response; fields may stay null.
 */
public final class HttpResult {
	public Map<String, List<String>> headers;
	public String statusMessage;
	public byte[] body;
	public String contentEncoding;
}
