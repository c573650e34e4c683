package com.brivono;

public final class EightIntRecordEncoder extends BaseWriter
{
  /**
   * Fields are written from 7 down to 0.
   */
  public static int encodeEightInts(ProtoWriter writer, int field0, int field1, int field2, int field3, int field4, int field5, int field6, int field7)
  {
    writer.beginMessage(8);
    writer.writeVarint(7, field7);
    writer.writeVarint(6, field6);
    writer.writeVarint(5, field5);
    writer.writeVarint(4, field4);
    writer.writeVarint(3, field3);
    writer.writeVarint(2, field2);
    writer.writeVarint(1, field1);
    writer.writeVarint(0, field0);
    return writer.endMessage();
  }
}
