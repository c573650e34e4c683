package com.brivono;

/**
 * One layer of the log sealing; layers wrap each other and apply outermost first.
 */
public abstract class ByteEncryptor {
    private final ByteEncryptor inner;

    public ByteEncryptor() {
        this(null);
    }

    public ByteEncryptor(ByteEncryptor inner) {
        this.inner = inner;
    }

    protected abstract byte[] apply(byte[] data);

    public final byte[] encrypt(byte[] data) {
        byte[] out = apply(data);
        return inner == null ? out : inner.encrypt(out);
    }
}
