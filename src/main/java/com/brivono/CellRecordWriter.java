/*
 * Builds a four-slot record from three offsets and one byte, and writes int arrays as vectors;
 * each method returns what the writer's end call returns.
 */
package com.brivono;

/**
 * Writes a cell record table and its int vectors with the given writer.
 */
public final class CellRecordWriter extends BaseWriter {

    public static int writeHeader(ProtoWriter writer, int val1, byte val2, int val3, int val4) {
        writer.startRecord(4);
        writer.writeOffset(3, val4);
        writer.writeOffset(2, val3);
        writer.writeOffset(0, val1);
        writer.writeByte(1, val2);
        return writer.endRecord();
    }


    public static int writeIntVector(ProtoWriter writer, int[] data) {
        writer.beginVector(4, data.length, 4);
        // Elements go to the writer from last to first, so data[0] is written last; an empty array
        // begins and ends a vector with no elements.
        for (int i = data.length - 1; i >= 0; --i) {
            writer.writeVarint(data[i]);
        }
        return writer.endVector();
    }


    public static int writeIntArray(ProtoWriter writer, int[] data) {
        writer.beginVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; --i) {
            writer.writeVarint(data[i]);
        }
        return writer.endVector();
    }

}
