/*
 * Builds GET requests by appending the collected query parameters to the URL with Android's Uri
 * builder. The resulting URL, tag, headers, id and the same parameter map are then passed to a
 * GetRequest, and its build() result is returned.
 */
package app.net.http;

import android.net.Uri;

import app.core.base.common.http.request.GetRequest;
import app.core.base.common.http.request.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GetBuilder extends RequestBuilder<GetBuilder> {

    public HttpRequest build() {

        if(params != null)
        {
            url = appendParams(url,params);
        }
        return new GetRequest(url,tag,params,headers,id).build();

    }

    public  GetBuilder setParams(Map<String, String> params)
    {
        this.params = params;
        return this;
    }

    public  GetBuilder addParam(String key, String val)
    {
        if(this.params == null)
        {
            // The map is created lazily as a LinkedHashMap, so parameters reach the query string
            // in the order they were added.
            params = new LinkedHashMap<>();
        }
        params.put(key,val);
        return this;
    }
    protected String appendParams(String url, Map<String, String> params) {

        if (url == null || params == null || params.isEmpty())
        {
            return url;
        }

        // Each pair is appended through Uri.Builder, which encodes it, after any query the URL
        // already has.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = params.keySet();
        for(String key:keys)
        {
            builder.appendQueryParameter(key,params.get(key));
        }
        return builder.build().toString();
    }

    public GetBuilder addParamValue(String key, Object value)
    {
        // String.valueOf turns a null value into the text "null" and a number such as 5 into "5".
        addParam(key, String.valueOf(value));
        return this;
    }


}
