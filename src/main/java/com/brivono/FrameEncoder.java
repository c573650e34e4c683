/*
 * Encodes one frame record as a 13-field table through the ProtoWriter, mapping the long argument
 * to slot 8, the two byte arguments to slots 0 and 3, and the ten int arguments to the remaining
 * slots.
 */
package com.brivono;

public final class FrameEncoder extends BaseWriter {
    public static int writeFrame(ProtoWriter buff, byte b, int i1, int i2, byte b2, int i, int i3, int i4, int i5, long j, int i6, int i7, int i8, int i9) {

        // Builds a 13-field table and returns the offset of the finished table
        buff.startObject(13);
        // The long goes first, then the ints from slot 12 down to slot 1 with slot 3 and 8
        // skipped, and the two bytes last.
        buff.addLong(8, j);
        buff.addInt(12, i9);
        buff.addInt(11, i8);
        buff.addInt(10, i7);
        buff.addInt(9, i6);
        buff.addInt(7, i5);
        buff.addInt(6, i4);
        buff.addInt(5, i3);
        buff.addInt(4, i);
        buff.addInt(2, i2);
        buff.addInt(1, i1);
        buff.addByte(3, b2);
        buff.addByte(0, b);
        return buff.endObject();
    }

}
