/*
 * Mutable holder pairing an int count with a byte payload.
 */
package com.brivono;

public final class RawData {
    public int count;
    public byte[] payload;
}
