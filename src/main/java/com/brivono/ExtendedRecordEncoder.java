package com.brivono;

public final class ExtendedRecordEncoder extends BaseWriter
{
  /**
   * The writer is given fields in descending index order, except that field 2 comes before field
   * 3.
   */
  public static int encodeExtended(ProtoWriter writer, byte field0, byte field1, short field2, byte field3, int field4)
  {
    writer.beginMessage(5);
    writer.writeInt(4, field4);
    writer.writeShort(2, field2);
    writer.writeByte(3, field3);
    writer.writeByte(1, field1);
    writer.writeByte(0, field0);
    return writer.endMessage();
  }
}
