/*
 * Writes an event as a five-slot record: three ints, a short speed and a byte that the method sets
 * itself.
 */
package com.brivono;

/**
 * Writes an event record table with the given writer.
 */
public final class EventRecordWriter extends BaseWriter {

    public static int writeEvent(ProtoWriter writer, int event, int deltaMs, int uid, short speed) {
        writer.startRecord(5);
        writer.writeInt(3, uid);
        writer.writeInt(2, deltaMs);
        writer.writeInt(1, event);
        writer.writeShort(4, speed);
        // Slot 0 gets the same constant on every call, not a caller argument.
        writer.writeByte(0, (byte) 0x02);
        return writer.endRecord();
    }

}
