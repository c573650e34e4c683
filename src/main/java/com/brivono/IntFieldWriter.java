/*
 * Static helpers that encode fixed-size int tables and int vectors through a ProtoWriter.
 * encodeSixInts and encodeSevenInts both open a seven-slot object and add int fields from the
 * highest index down to 0. With six values, slot 6 is left unwritten.
 */
package com.brivono;

public final class IntFieldWriter extends BaseWriter {
    public static int encodeSixInts(ProtoWriter builder, int value0, int value1, int value2, int value3, int value4, int value5) {
        // Values are added from the highest field index down to 0, so value0 is written last.
        builder.startObject(7);
        builder.addIntField(5, value5);
        builder.addIntField(4, value4);
        builder.addIntField(3, value3);
        builder.addIntField(2, value2);
        builder.addIntField(1, value1);
        builder.addIntField(0, value0);
        return builder.endObject();
    }

    public static int encodeSevenInts(ProtoWriter builder, int value0, int value1, int value2, int value3, int value4, int value5, int value6) {
        builder.startObject(7);
        builder.addIntField(6, value6);
        builder.addIntField(5, value5);
        builder.addIntField(4, value4);
        builder.addIntField(3, value3);
        builder.addIntField(2, value2);
        builder.addIntField(1, value1);
        builder.addIntField(0, value0);
        return builder.endObject();
    }

    /*
     * Writes a single-field record table and int vectors with the given writer.
     */

    public static int writeSingleInt(ProtoWriter writer, int field) {
        writer.startRecord(1);
        writer.writeOffset(0, field);
        return writer.endRecord();
    }

    public static int writeIntVector(ProtoWriter writer, int[] data) {
        writer.beginVector(4, data.length, 4);
        // Elements go from the last index to the first, each through writeVarint. An empty array
        // still begins and ends a vector.
        for (int i = data.length - 1; i >= 0; --i) {
            writer.writeVarint(data[i]);
        }
        return writer.endVector();
    }
}
