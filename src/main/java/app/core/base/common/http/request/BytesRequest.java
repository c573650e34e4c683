package app.core.base.common.http.request;

import android.net.Uri;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A POST of URL-encoded form bytes; the params go into the url's query. */
public class BytesRequest extends HttpRequest {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    private final byte[] content;

    public BytesRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id, byte[] content) {
        super(withParams(url, params), tag, params, headers, id);
        this.content = content;
    }

    private static String withParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(content == null ? new byte[0] : content, FORM);
    }
}
