/*
 * Response body wrapper that counts bytes as the caller reads them and reports a percentage to a
 * DownloadListener, taking length and type from the original body. The wrapped source is built
 * once and cached, so every source() call shares one byte count.
 */
package com.netease.gameforums.net.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody originalBody;

    private BufferedSource cachedSource;

    private DownloadListener listener;

    public ProgressResponseBody(ResponseBody responseBody, DownloadListener listener) {
        this.originalBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (cachedSource == null) {
            // Caching keeps a second call from wrapping the source again and restarting the count
            // at zero.
            cachedSource = Okio.buffer(wrapSource(originalBody.source()));
        }
        return cachedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesReadNow = super.read(sink, byteCount);
                // -1 marks the end of the stream. It is not added to the count, but progress is
                // still reported on that call.
                bytesRead += bytesReadNow == -1 ? 0 : bytesReadNow;
                if (listener != null) {
                    int progress;
                    // Example: 250 of 1000 bytes gives 25. An unknown (-1) or zero length reports
                    // 100 on the first read.
                    if (contentLength() > 0) {
                        progress = (int) (bytesRead * 100 / contentLength());
                    } else {
                        progress = 100;
                    }
                    listener.onProgress(progress);
                    if (progress >= 100) {
                        // The listener is dropped after the first report at or above 100, so
                        // further reads do not report again.
                        listener = null;
                    }
                }
                return bytesReadNow;
            }
        };
    }
}
