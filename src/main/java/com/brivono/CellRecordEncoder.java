package com.brivono;

public final class CellRecordEncoder extends BaseWriter
{
  /**
   * Only fields 2, 3, 4 and 8 are written, in a 9-slot message.
   */
  public static int encodeFourInts(ProtoWriter writer, int field2, int field3, int field4, int field8)
  {
    writer.beginMessage(9);
    writer.writeVarint(4, field4);
    writer.writeVarint(3, field3);
    writer.writeVarint(2, field2);
    writer.writeVarint(8, field8);
    return writer.endMessage();
  }
  
  /**
   * Fields are written from 8 down to 0.
   */
  public static int encodeNineInts(ProtoWriter writer, int field0, int field1, int field2, int field3, int field4, int field5, int field6, int field7, int field8)
  {
    writer.beginMessage(9);
    writer.writeVarint(8, field8);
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
