package com.brivono;

/**
 * Gzip layer.
 */
public final class LayeredEncryptor extends ByteEncryptor {

    public LayeredEncryptor() {
    }

    public LayeredEncryptor(ByteEncryptor inner) {
        super(inner);
    }

    @Override
    protected final byte[] apply(byte[] data) {
        return AuthUtil.gzipCompress(data);
    }
}
