package app.core.base.common.http.request;

import app.core.base.common.http.callback.ResponseCallback;
import app.net.http.HttpClient2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One HTTP call made by the app.net.http builders. Its OkHttp call is made on first use, on the
 * client of HttpClient2.getDefault(), with the timeouts set here; HttpClient2 runs it.
 */
public abstract class HttpRequest {

    protected final String url;
    protected final Object tag;
    protected final Map<String, String> params;
    protected final Map<String, String> headers;
    protected final int id;
    private long readTimeout;
    private long writeTimeout;
    private long connectTimeout;
    private Call call;
    private volatile boolean canceledByUser;
    private volatile boolean finished;

    protected HttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    /** The body to send, or null for a GET. */
    protected abstract RequestBody buildBody();

    public HttpRequest build() {
        return this;
    }

    public HttpRequest getInfo() {
        return this;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public HttpRequest readTimeout(long millis) {
        readTimeout = millis;
        return this;
    }

    public HttpRequest writeTimeout(long millis) {
        writeTimeout = millis;
        return this;
    }

    public HttpRequest connectTimeout(long millis) {
        connectTimeout = millis;
        return this;
    }

    public synchronized Call getCall() {
        if (call == null) {
            OkHttpClient client = HttpClient2.getDefault().getClient();
            if (readTimeout > 0 || writeTimeout > 0 || connectTimeout > 0) {
                OkHttpClient.Builder builder = client.newBuilder();
                if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
                if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
                if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
                client = builder.build();
            }
            Request.Builder builder = new Request.Builder().url(url).tag(tag);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            RequestBody body = buildBody();
            builder.method(body == null ? "GET" : "POST", body);
            call = client.newCall(builder.build());
        }
        return call;
    }

    public void executeSync(ResponseCallback callback) {
        HttpClient2.getDefault().executeSync(this, callback);
    }

    public void enqueue(ResponseCallback callback) {
        HttpClient2.getDefault().enqueue(this, callback);
    }

    public void cancel() {
        canceledByUser = true;
        getCall().cancel();
    }

    public boolean isCanceledByUser() {
        return canceledByUser;
    }

    /** Sent and not yet ended or canceled. */
    public boolean isRunning() {
        return call != null && call.isExecuted() && !finished && !call.isCanceled();
    }

    /** Called by HttpClient2 once the call has ended; HttpClient2 closes the body, nothing else is held. */
    public void finish() {
        finished = true;
    }
}
