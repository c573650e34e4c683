package com.brivono;

import java.nio.ByteBuffer;

/**
 * Prefixes the data with its length, so that sealed entries can be joined and split again.
 */
public final class CompositeEncryptor extends ByteEncryptor {

    public CompositeEncryptor(ByteEncryptor inner) {
        super(inner);
    }

    @Override
    protected final byte[] apply(byte[] data) {
        return ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
    }
}
