package com.netease.mpay.storage.local.media;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes one picture of a format into a gallery file. */
public abstract class MediaWriter {
    final ImageFormat format;

    protected MediaWriter(ImageFormat format) {
        this.format = format;
    }

    /** True when the picture was written (and the stream closed). */
    abstract boolean writeTo(FileOutputStream fileOutputStream) throws IOException;
}
