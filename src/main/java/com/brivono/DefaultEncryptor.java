package com.brivono;

/**
 * Base64 layer, so that the sealed bytes travel as text.
 */
public final class DefaultEncryptor extends ByteEncryptor {

    public DefaultEncryptor() {
    }

    public DefaultEncryptor(ByteEncryptor inner) {
        super(inner);
    }

    @Override
    protected final byte[] apply(byte[] data) {
        return AuthUtil.encodeBytes(data);
    }
}
