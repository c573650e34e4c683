package app.core.base.common.http.request;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A POST whose body is one file. */
public class FileRequest extends HttpRequest {

    private final File file;
    private final MediaType mediaType;

    public FileRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, File file, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        this.file = file;
        this.mediaType = mediaType;
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(file, mediaType);
    }
}
