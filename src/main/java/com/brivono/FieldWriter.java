package com.brivono;

/**
 * Writes a three-field table. Call startTable first, then the field writers, and finish with
 * endTable, which returns the table offset.
 */
public final class FieldWriter extends BaseWriter {
    public static void startTable(ProtoWriter builder) {
        builder.startObject(3);
    }

    public static void writeFirst(ProtoWriter builder, int value) {
        builder.addOffsetField(0, value);
    }

    public static int endTable(ProtoWriter builder) {
        return builder.endObject();
    }

    public static void writeSecond(ProtoWriter builder, int value) {
        builder.addOffsetField(1, value);
    }

    public static void writeThird(ProtoWriter builder, int value) {
        builder.addOffsetField(2, value);
    }
}
