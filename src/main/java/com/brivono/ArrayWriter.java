/*
 * Static helpers that drive a ProtoWriter to build one three-offset object and vectors of bytes or
 * ints. Each helper returns the int from the builder's closing endObject or endVector call. Fields
 * and elements are always supplied from the highest index down to the lowest.
 */
package com.brivono;

public final class ArrayWriter extends BaseWriter {
    public static int encodeThreeInts(ProtoWriter builder, int first, int second, int third) {
        builder.startObject(3);
        // Offsets go in from field 2 down to field 0, so the first argument is added last.
        builder.addOffsetField(2, third);
        builder.addOffsetField(1, second);
        builder.addOffsetField(0, first);
        return builder.endObject();
    }

    public static int encodeBytes(ProtoWriter builder, byte[] bytes) {
        builder.startVector(1, bytes.length, 1);

        // The loop runs from the last byte to the first. For an empty array it is skipped, and an
        // empty vector is still started and ended.
        for(int i = bytes.length - 1; i >= 0; --i) {
            builder.prependByte(bytes[i]);
        }

        return builder.endVector();
    }

    public static int encodeIntArray(ProtoWriter builder, int[] values) {
        builder.startVector(4, values.length, 4);

        for(int i = values.length - 1; i >= 0; --i) {
            builder.prependInt(values[i]);
        }

        return builder.endVector();
    }

    public static int encodeByteArray(ProtoWriter builder, byte[] bytes) {
        builder.startVector(1, bytes.length, 1);

        for(int i = bytes.length - 1; i >= 0; --i) {
            builder.prependByte(bytes[i]);
        }

        return builder.endVector();
    }
}
