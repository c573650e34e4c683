package app.core.base.common.http.callback;

import okhttp3.Response;

/**
 * A callback that takes the response body as text.
 */
public abstract class StringCallback extends ResponseCallback<String> {

    @Override
    public String parseResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
