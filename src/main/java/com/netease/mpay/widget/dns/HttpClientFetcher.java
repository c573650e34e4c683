/*
 * Fallback fetcher built on Apache HttpClient. It sends the request as given, with no DNS
 * substitution. canHandle reports false and interceptRequest returns null, so this fetcher does no
 * WebView interception. Only openConnection does work: it turns a FetchRequest into a
 * FetchResponse carrying status, headers, content type and a body stream. configure and cleanup
 * have nothing to set up or release.
 */
package com.netease.mpay.widget.dns;

import android.webkit.WebResourceResponse;

import com.netease.mpay.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientFetcher extends ResourceInterceptor {

    @Override
    public boolean canHandle(String resourceUrl) {
        return false;
    }

    @Override
    protected void configure(String host) {
    }

    @Override
    protected void cleanup() {
    }

    @Override
    protected FetchResponse openConnection(FetchRequest request) throws IOException {
        FetchResponse resp;
        // The request is built before the network check, so an encoding failure is thrown first.
        // After that, a mobile-network request always ends in AbortException here, and only
        // default-network requests are sent.
        FetchRequest.RequestData data = request.buildRequest();

        if (request.isMobileNetwork()) {
            throw new AbortException();
        }

        BasicHttpParams params = new BasicHttpParams();
        // The request's connect and read timeouts, in milliseconds, become the connection timeout
        // and the socket timeout.
        HttpConnectionParams.setConnectionTimeout(params, request.connectTimeout);
        HttpConnectionParams.setSoTimeout(params, request.readTimeout);
        HttpClient client = new DefaultHttpClient(params);

        HttpUriRequest httpRequest;
        try {
            // An unknown method code becomes an IOException. An IllegalArgumentException from
            // HttpGet or HttpPost over a malformed URL is rethrown as an IOException as well, so
            // callers only deal with one exception type.
            if (request.method == FetchRequest.METHOD_POST) {
                HttpPost post = new HttpPost(data.url);
                // A null or empty body posts with no entity at all.
                if (data.body != null && data.body.length != 0) {
                    post.setEntity(new ByteArrayEntity(data.body));
                }
                httpRequest = post;
            } else if (request.method == FetchRequest.METHOD_GET) {
                httpRequest = new HttpGet(data.url);
            } else {
                throw new IOException(request.method + " is not a valid request method");
            }
        } catch (IllegalArgumentException e) {
            throw new IOException("Illegal character in url address: " + data.url);
        }

        if (request.headers != null && request.headers.size() > 0) {
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                httpRequest.setHeader(entry.getKey(), entry.getValue());
            }
        }

        HttpResponse response = client.execute(httpRequest);

        resp = new FetchResponse();
        StatusLine line = response.getStatusLine();
        resp.statusCode = line.getStatusCode();
        resp.reasonPhrase = line.getReasonPhrase();

        resp.headers = new HashMap<>();

        Header[] headers = response.getAllHeaders();
        // When a header name repeats, only the last value is kept, because each put replaces the
        // one before.
        for (Header header : headers) {
            resp.headers.put(header.getName(), header.getValue());
        }

        HttpEntity entity = response.getEntity();
        try {
            // The part before the first ';' becomes mimeType and the next part becomes charset. A
            // response with no Content-Type throws inside this try, is only logged, and leaves
            // both fields null.
            String []tmp = entity.getContentType().getValue().split(";");
            if (tmp.length > 0) {
                resp.mimeType = tmp[0].trim();
            }
            if (tmp.length > 1) {
                resp.charset = tmp[1].trim();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // The body is handed back as the entity's content stream, unread.
        resp.body = entity.getContent();
        return resp;
    }

    @Override
    public WebResourceResponse interceptRequest(FetchRequest fetchRequest) {
        return null;
    }
}
