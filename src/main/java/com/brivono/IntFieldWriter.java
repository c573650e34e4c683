package com.brivono;

public final class IntFieldWriter extends BaseWriter {
    public static int encodeSixInts(ProtoWriter builder, int value0, int value1, int value2, int value3, int value4, int value5) {
        // Reserves seven slots but fills only the first six.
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
}
