/*
 * Holds the fields shared by the request builders. Its fluent setters return the concrete builder
 * type T, so calls chain without casts.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RequestBuilder<T extends RequestBuilder> {

    protected String url;
    protected Object tag;
    protected Map<String,String> params;
    protected Map<String,String> headers;

    /**
     * No setter here assigns the id, so it keeps its default of 0 unless a subclass sets it.
     */
    protected int id;

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

   public T setHeaders (Map<String,String> headers) {
       this.headers = headers;
       return (T) this;
   }

   public T addHeader(String key,String value) {
       // The header map is created on first use as an insertion-ordered map. After setHeaders,
       // headers are written into the caller's map instead.
       if (headers == null) {
           headers = new LinkedHashMap<>();
       }

       headers.put(key,value);

       return (T) this;
   }
}
