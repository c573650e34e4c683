/*
 * Builds file-upload requests. The file and media type set on this builder, together with the
 * inherited URL, tag, params, headers and id, are passed to a FileRequest, and its build() result
 * is returned.
 */
package app.net.http;

import app.core.base.common.http.request.FileRequest;
import app.core.base.common.http.request.HttpRequest;

import java.io.File;

import okhttp3.MediaType;

public class PostFileBuilder extends RequestBuilder<PostFileBuilder>
{
    File file;
    MediaType mediaType;

    public HttpRequest build()
    {
        return new FileRequest(url,tag,params,headers,file,mediaType,id).build();
    }


    public PostFileBuilder setFile(File file)
    {
        this.file = file;
        return this;
    }

    public PostFileBuilder setMediaType(MediaType mediaType)
    {
        this.mediaType = mediaType;
        return this;
    }

}
