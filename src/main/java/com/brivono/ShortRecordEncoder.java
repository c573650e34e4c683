package com.brivono;

public final class ShortRecordEncoder extends BaseWriter
{
  /**
   * Field 0 is always the byte 1, whatever the arguments are.
   */
  public static int encodeShortRecord(ProtoWriter writer, int field1, int field2, short field3)
  {
    writer.beginMessage(4);
    writer.writeVarint(2, field2);
    writer.writeVarint(1, field1);
    writer.writeShort(3, field3);
    writer.writeByte(0, (byte)1);
    return writer.endMessage();
  }
}
