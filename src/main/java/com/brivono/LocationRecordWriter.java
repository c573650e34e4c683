/*
 * Packs a location sample into a six-slot record: a time long, an age offset, three shorts and a
 * boolean flag.
 */
package com.brivono;

/**
 * Writes a location record table with the given writer.
 */
public final class LocationRecordWriter extends BaseWriter {

    public static int writeRecord(ProtoWriter writer, boolean temporary, long time, short status, int age, short longitude, short latitude) {
        writer.startRecord(6);
        writer.writeLong(1, time);
        writer.writeOffset(3, age);
        writer.writeShort(5, latitude);
        writer.writeShort(4, longitude);
        writer.writeShort(2, status);
        // Unlike the other calls, the flag is passed with no slot index.
        writer.writeBool(temporary);
        return writer.endRecord();
    }

}
