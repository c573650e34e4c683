/*
 * Frames one message as a little-endian header (short service id, short command id, int composite
 * flags) followed by the JsonData body in MessagePack form. marshal deflates bodies over 1024
 * bytes, sets bit 0 of the composite and puts an int length before the compressed bytes. Reading
 * takes two calls in order: unMarshalHeader fills the three fields, then unMarshal uses the
 * composite bit to decode the rest. Decompression writes into one static 1 MiB buffer shared by
 * all instances.
 */
package com.netease.cc.common.tcp;

import com.netease.cc.common.log.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class MessageHeader {
    /**
     * Header parts come in 4-byte units: sid plus cid, composite, and the compressed-length
     * prefix.
     */
    private final static int HDR_LEN = 4;
    private final static int COMPRESSED_MASK = 0x00000001;
    private final static int MIN_COMPRESS_LEN = 1 * 1024;
    private final static int MAX_LEN_UNCOMPRESS = 1024 * 1024;
    /**
     * Allocated on first use and reused by every uncompress call, so each result is overwritten by
     * the next.
     */
    private static ByteBuffer mUncompressedData = null;

    public short mSid;          // serviceid
    public short mCid;          // commandid
    public int   mComposite;// 复合域 使用32位整形表示,其各个bit表示不同的含义
    public JsonData mData;

    public MessageHeader(short sid, short cid, int composite, JsonData data) {
        mSid = sid;
        mCid = cid;
        mComposite = composite;
        mData = data;
    }

    // 消息压缩
    private ByteBuffer compress(byte[] inputByte, int offest, int len) {
        // Leaves slack above the input, e.g. 2000 bytes give 2000+4+2+12 = 2018; deflate runs only
        // once, so its output must fit in this array.
        byte[] output = new byte[len + 4 + len / 1000 + 12];

        Deflater compresser = new Deflater();
        compresser.setInput(inputByte, offest, len);
        compresser.finish();

        int compressedDataLength = compresser.deflate(output);
        ByteBuffer result = ByteBuffer.allocate(compressedDataLength);
        result.order(ByteOrder.LITTLE_ENDIAN);
        result.put(output, 0, compressedDataLength);
        result.flip();

        return result;
    }

    // 消息解压
    private static ByteBuffer uncompress(byte[] inputByte) {
        int offest = 0;
        int len = inputByte.length;
        if (mUncompressedData == null) {
            mUncompressedData = ByteBuffer.allocate(MAX_LEN_UNCOMPRESS);
            Log.info("MessageHeader", "ByteBuffer.allocate 静态分配内存大小：" + MAX_LEN_UNCOMPRESS, true);
            Log.debug("MessageHeader", "mUncompressedData.limit:" + mUncompressedData.limit() + "    mUncompressedData.capacity:" + mUncompressedData.capacity(), false);
        } else {
            mUncompressedData.clear();
        }

        mUncompressedData.order(ByteOrder.LITTLE_ENDIAN);
        int decompressedDataLength = 0;

        Inflater decompresser = new Inflater();
        decompresser.setInput(inputByte, offest, len);
        try {
            decompressedDataLength = decompresser.inflate(mUncompressedData.array());
        } catch(Exception iEx) {
            iEx.printStackTrace();
            decompresser.end();
            throw new IllegalStateException(iEx);
        }

        // Setting the position and then flipping makes the limit equal the decompressed length.
        mUncompressedData.position(decompressedDataLength);
        decompresser.end();
        mUncompressedData.flip();

        return mUncompressedData;
    }

    public byte[] marshal() {
        byte[] jsonByte = JsonData.marshal(mData);
        if(jsonByte.length > MIN_COMPRESS_LEN) {     // 当消息长度比较大的时候才压缩
            // Tells the reader to expect the length prefix; the bit stays set on this instance
            // afterwards.
            mComposite |= COMPRESSED_MASK;
            ByteBuffer compressedByteBuffer = compress(jsonByte, 0, jsonByte.length);
            //把各个域和数据打包成字节序列返回。
            ByteBuffer resultBuffer = ByteBuffer.allocate(HDR_LEN * 3 + compressedByteBuffer.limit());
            // 12 bytes of sid, cid, composite and compressed length, then the deflate bytes: a
            // body deflated to 600 bytes gives a 612-byte frame.
            resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
            resultBuffer.putShort(mSid);
            resultBuffer.putShort(mCid);
            resultBuffer.putInt(mComposite);
            resultBuffer.putInt(compressedByteBuffer.limit());
            resultBuffer.put(compressedByteBuffer.array());
            return resultBuffer.array();
        } else {
            // No length prefix here: 8 header bytes, then the body runs to the end of the frame.
            ByteBuffer resultBuffer = ByteBuffer.allocate(HDR_LEN * 2 + jsonByte.length);
            resultBuffer.order(ByteOrder.LITTLE_ENDIAN);
            resultBuffer.putShort(mSid);
            resultBuffer.putShort(mCid);
            resultBuffer.putInt(mComposite);
            resultBuffer.put(jsonByte);
            resultBuffer.flip();
            return resultBuffer.array();
        }
    }


    @Override
    public String toString() {
        return "sid = " + Integer.toHexString(mSid) + " cid = " + mCid + " composite = " + mComposite + "  " + mData.toString();
    }

    public MessageHeader() {
        mSid = 0;
        mCid = 0;
        mComposite = 0;
        mData = null;
    }

    /**
     * Expects the buffer from unMarshalHeader, positioned past the header, with mComposite already
     * read from it.
     */
    public void unMarshal(ByteBuffer buffer) {

        if ((mComposite & COMPRESSED_MASK) > 0) {
            int len = buffer.getInt();
            // A negative length, or one longer than the bytes left, is rejected before allocating.
            if (len < 0 || len > buffer.remaining()) {
                throw new BufferUnderflowException();
            }
            byte[] jsonData = new byte[len];
            buffer.get(jsonData);

            ByteBuffer uncommpressedByteBuffer = uncompress(jsonData);
            // The whole backing array is passed, not only the inflated bytes; the body is read
            // from its start.
            mData = JsonData.unMarshal(uncommpressedByteBuffer.array());

        } else {
            byte[] jsonData = new byte[buffer.remaining()];
            try {
                buffer.get(jsonData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            mData = JsonData.unMarshal(jsonData);
        }
    }

    /**
     * Returns the wrapping buffer positioned just past the 8 header bytes, ready for unMarshal.
     */
    public ByteBuffer unMarshalHeader(byte[] totalByte) {
        ByteBuffer hdrByteBuffer = ByteBuffer.wrap(totalByte);
        hdrByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        mSid = hdrByteBuffer.getShort();
        mCid = hdrByteBuffer.getShort();
        mComposite = hdrByteBuffer.getInt();

        return hdrByteBuffer;
    }
}
