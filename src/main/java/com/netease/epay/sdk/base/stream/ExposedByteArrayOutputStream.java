/*
 * Returns the stream's internal array without copying it; only the first size() bytes are valid,
 * and writes that grow the stream replace it.
 */
package com.netease.epay.sdk.base.stream;

import java.io.ByteArrayOutputStream;

/**
 * 用于获取ByteArrayOutputStream内部的buffer数据，不用必须再toByteArray复制一份内存
 */
public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

    public ExposedByteArrayOutputStream() {
        super();
    }

    public byte[] getBuffer() {
        return this.buf;
    }
}
