package com.brivono;

public final class BytesRecordEncoder extends BaseWriter
{
  /**
   * Fields are written highest index first.
   */
  public static int encodeByteAndInt(ProtoWriter writer, byte field0, int field1)
  {
    writer.beginMessage(2);
    writer.writeInt(1, field1);
    writer.writeByte(0, field0);
    return writer.endMessage();
  }
  
  // Bytes are written back to front
  public static int encodeByteArray(ProtoWriter writer, byte[] bytes)
  {
    int i = bytes.length;
    writer.writeLengthPrefixed(1, i, 1);
    i -= 1;
    while (i >= 0)
    {
      writer.writeRawByte(bytes[i]);
      i -= 1;
    }
    return writer.endArray();
  }
}
