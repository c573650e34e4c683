package com.brivono;

public final class ResourceTable
{
  /**
   * Format string with five %s slots, filled in order from the caller's arguments.
   */
  public static String encodedText = "IaHR0cDovL2xvZ3MuYW1hcC5jb20vd3MvbG9nL3VwbG9hZD9wcm9kdWN0PSVzJnR5cGU9JXMmcGxhdGZvcm09JXMmY2hhbm5lbD0lcyZzaWduPSVz";
  public static String saltKey = "YOUR_KEY";
  public static boolean debugEnabled = false;
  public static boolean blobLoaded = false;
  static String encodedValue = "CUlNBL0VDQi9QS0NTMVBhZGRpbmc";
  static byte[] blobBytes = null;
  private static String encodedBlob = "ADgAIwBbAA8AagAIAHIAEwCFAD8AxABDAQcAIQEoADgBYAA8AZwAnwI7APADKwAHAzIADAM+AA9LWVc1a2NtOXBaQzV2Y3k1VFpYSjJhV05sVFdGdVlXZGxjZ1FaMlYwVTJWeWRtbGpaUUljR2h2Ym1VVWFYQm9iMjVsYzNWaWFXNW1id01ZMjl0TG1GdVpISnZhV1F1YVc1MFpYSnVZV3d1ZEdWc1pYQm9iMjU1TGtsVVpXeGxjR2h2Ym5ra1UzUjFZZ1FZMjl0TG1GdVpISnZhV1F1YVc1MFpYSnVZV3d1ZEdWc1pYQm9iMjU1TGtsUWFHOXVaVk4xWWtsdVptOGtVM1IxWWdHVkZKQlRsTkJRMVJKVDA1ZloyVjBSR1YyYVdObFNXUT1FWTI5dExtRnVaSEp2YVdRdWFXNTBaWEp1WVd3dWRHVnNaWEJvYjI1NUxrbFVaV3hsY0dodmJua0lZMjl0TG1GdVpISnZhV1F1YVc1MFpYSnVZV3d1ZEdWc1pYQm9iMjU1TGtsUWFHOXVaVk4xWWtsdVptOEVJbXRsZVNJNklpVnpJaXdpY0d4aGRHWnZjbTBpT2lKaGJtUnliMmxrSWl3aVpHbDFJam9pSlhNaUxDSndhMmNpT2lJbGN5SXNJbTF2WkdWc0lqb2lKWE1pTENKaGNIQnVZVzFsSWpvaUpYTWlMQ0poY0hCMlpYSnphVzl1SWpvaUpYTWlMQ0p6ZVhOMlpYSnphVzl1SWpvaUpYTWlMQUdJbXRsZVNJNklpVnpJaXdpY0d4aGRHWnZjbTBpT2lKaGJtUnliMmxrSWl3aVpHbDFJam9pSlhNaUxDSnRZV01pT2lJbGN5SXNJblJwWkNJNklpVnpJaXdpZFcxcFpIUWlPaUlsY3lJc0ltMWhiblZtWVdOMGRYSmxJam9pSlhNaUxDSmtaWFpwWTJVaU9pSWxjeUlzSW5OcGJTSTZJaVZ6SWl3aWNHdG5Jam9pSlhNaUxDSnRiMlJsYkNJNklpVnpJaXdpWVhCd2RtVnljMmx2YmlJNklpVnpJaXdpWVhCd2JtRnRaU0k2SWlWeklnPUlZV2xrUFFNZkhObGNtbGhiRDBRWVc1a2NtOXBaRjlwWkE=";
  
  // Each 4-byte index entry holds a 16-bit offset and a 16-bit length into the decoded blob
  public static byte[] getBlobSegment(int index)
  {
    if (blobBytes == null) {
      blobBytes = Base64Decoder.decode(encodedBlob);
    }
    // The header for entry n starts at byte n*4. An index past the table, or an offset and length
    // past the blob, throws from arraycopy.
    byte[] header = new byte[4];
    System.arraycopy(blobBytes, index * 4, header, 0, 4);
    // Big-endian unsigned 16-bit values. For example, header bytes 0x01 0x2C give 256*1 + 44 =
    // 300, so the largest offset or length is 65535.
    int offset = 256 * (0xFF & header[0]) + (0xFF & header[1]);
    int length = 256 * (0xFF & header[2]) + (0xFF & header[3]);
    byte[] segment = new byte[length];
    System.arraycopy(blobBytes, offset, segment, 0, length);
    return segment;
  }
}
