package com.brivono;

/**
 * One record for the offline cache, kept as its bytes.
 */
public final class CacheEntry {
    private final byte[] data;

    public CacheEntry(byte[] data) {
        this.data = data;
    }

    public final byte[] toBytes() {
        return data;
    }
}
