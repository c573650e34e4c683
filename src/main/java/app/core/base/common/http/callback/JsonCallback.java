package app.core.base.common.http.callback;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * A callback that takes the response body as a JSON object; a body that is not one fails the call.
 */
public abstract class JsonCallback extends ResponseCallback<JSONObject> {

    @Override
    public JSONObject parseResponse(Response response, int id) throws Exception {
        return new JSONObject(response.body().string());
    }
}
