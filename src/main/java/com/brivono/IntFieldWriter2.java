package com.brivono;

/**
 * Writes a single-field record table and int vectors with the given writer.
 */
public final class IntFieldWriter2 extends BaseWriter {

    /**
     * A record with one field, stored in slot 0.
     */
    public static int writeSingleInt(ProtoWriter writer, int field) {
        writer.startRecord(1);
        writer.writeOffset(0, field);
        return writer.endRecord();
    }

    public static int writeIntVector(ProtoWriter writer, int[] data) {
        // Written last to first so the vector reads back in forward order.
        writer.beginVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; --i) {
            writer.writeVarint(data[i]);
        }
        return writer.endVector();
    }

}
