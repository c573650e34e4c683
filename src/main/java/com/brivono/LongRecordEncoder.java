package com.brivono;

public final class LongRecordEncoder extends BaseWriter
{
    /**
     * The two longs are written first, then fields 6 down to 2 as varints, then the short and the
     * byte.
     */
    public static int encodeLongs(ProtoWriter writer, long field0, long field1, int field2, int field3, int field4, int field5, int field6, short field7, byte field8)
    {
        writer.beginMessage(10);
        writer.writeLong(1, field1);
        writer.writeLong(0, field0);
        writer.writeVarint(6, field6);
        writer.writeVarint(5, field5);
        writer.writeVarint(4, field4);
        writer.writeVarint(3, field3);
        writer.writeVarint(2, field2);
        writer.writeShort(7, field7);
        writer.writeByte(8, field8);
        return writer.endMessage();
    }
}
