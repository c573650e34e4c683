package com.brivono;

/**
 * Writes a two-field record table with the given writer.
 */
public final class ByteFieldWriter extends BaseWriter {

    /**
     * Track goes in slot 1 and status in slot 0, regardless of call order.
     */
    public static int writeByteRecord(ProtoWriter writer, byte status, int track) {
        writer.startRecord(2);
        writer.writeOffset(1, track);
        writer.writeByte(0, status);
        return writer.endRecord();
    }
}
