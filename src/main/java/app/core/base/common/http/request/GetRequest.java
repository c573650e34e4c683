package app.core.base.common.http.request;

import java.util.Map;

import okhttp3.RequestBody;

/** A GET; GetBuilder has already put the params into the url. */
public class GetRequest extends HttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildBody() {
        return null;
    }
}
