/*
 * Builds POST requests with a URL-encoded form body. Fields set through setFormParams are encoded
 * by OkHttp's FormBody into an okio Buffer. The resulting bytes, along with the URL, tag, params,
 * headers and id, go into a BytesRequest, and its build() result is returned.
 */
package app.net.http;

import app.core.base.common.http.request.BytesRequest;
import app.core.base.common.http.request.HttpRequest;

import com.netease.cc.common.log.Log;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import okio.Buffer;

public class HttpPostRequest extends RequestBuilder<HttpPostRequest> {

    /**
     * Form fields for the body, kept separate from the inherited params map, which is passed to
     * BytesRequest as it stands.
     */
    private Map<String, String> formParams;

    public HttpRequest build()
    {
        byte[] content = toFormBytes();

        return new BytesRequest(url, tag, params, headers, id, content).build();
    }

    public HttpPostRequest setFormParams(Map<String, String> params) {
        formParams = params;
        return this;
    }

    private byte[] toFormBytes() {
        Buffer buffer = new Buffer();
        // With no form fields the body is an empty byte array. With fields {a=1, b=2}, the bytes
        // spell a=1&b=2.
        if (formParams != null) {
            try {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
                RequestBody formBody = builder.build();
                formBody.writeTo(buffer);
            } catch (Exception e) {
                // An encoding error is logged rather than thrown, and whatever the buffer holds is
                // returned.
                Log.error("PostUrlEncodeFormBuilder", "getFormValueBytes error", e, true);
            }
        }
        return buffer.readByteArray();
    }
}
