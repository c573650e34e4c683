package com.netease.mpay.server;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.ApiUrls;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.widget.dns.FetchRequest;
import com.netease.mpay.widget.dns.FetcherFactory;
import com.netease.mpay.widget.dns.NetworkException;

import org.json.JSONObject;

/**
 * Sends API requests to the mpay service ({@link ApiUrls#getServiceUrl()}) for one game. A reply
 * with status 200 goes to the request's parser; any other status is a {@link ServerException}
 * with the reply's "code" and "reason".
 */
public class ApiClient<T> {
    private final Context context;
    private final String gameId;
    private final String apiName;

    /** The plain body of a reply. */
    public static class RawResponse {
        public final int status;
        public final String body;

        RawResponse(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public ApiClient(Context context, String gameId, String apiName) {
        this.context = context;
        this.gameId = gameId;
        this.apiName = apiName;
    }

    private FetcherFactory.RequestPayload fetch(ApiRequest request) throws ServerException {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        String url = request.buildUrl(activity, ApiUrls.getServiceUrl());
        Logger.debug("api", apiName, gameId, url);
        try {
            return FetcherFactory.getFetcher().fetch(new FetchRequest(request.getMethod(), url,
                    request.buildHeaders(context), request.buildParams(context)));
        } catch (NetworkException e) {
            throw new ServerException(ServerException.CODE_NETWORK, e.getMessage());
        }
    }

    private static String text(FetcherFactory.RequestPayload payload) {
        try {
            return payload.body == null ? "" : new String(payload.body, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    private ServerException failure(FetcherFactory.RequestPayload payload) {
        JSONObject json = null;
        try {
            json = new JSONObject(text(payload));
        } catch (Exception e) {
            Logger.logException(e);
        }
        String reason = json != null ? json.optString("reason", null) : null;
        if (reason == null) {
            reason = context.getString(R.string.netease_mpay__network_err_server_status);
        }
        return new ServerException(json != null ? json.optInt("code", payload.statusCode) : payload.statusCode, reason, json);
    }

    @SuppressWarnings("unchecked")
    public T send(ApiRequest request) throws ServerException {
        FetcherFactory.RequestPayload payload = fetch(request);
        if (payload.statusCode != 200) {
            throw failure(payload);
        }
        return (T) request.handleResponse(context, payload);
    }

    /** This client keeps no replies, so every call asks the server again. */
    public T send(ApiRequest request, boolean forceRefresh) throws ServerException {
        return send(request);
    }

    public T request(ApiRequest request) throws ServerException {
        return send(request);
    }

    public T execute(ApiRequest request) throws ServerException {
        return send(request);
    }

    public RawResponse requestRaw(ApiRequest request) throws ServerException {
        FetcherFactory.RequestPayload payload = fetch(request);
        if (payload.statusCode != 200) {
            throw failure(payload);
        }
        return new RawResponse(payload.statusCode, text(payload));
    }
}
