package com.brivono;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Packs collected results for upload: the signature, the host's header data and extra data (each
 * with a 4-byte length), the result count, then each result as type byte, 4-byte length and data.
 */
public final class PayloadBuilder {
    private static final PayloadBuilder instance = new PayloadBuilder();
    private static final byte[] SIGNATURE = {'B', 'R', 'V', 'O', 1};

    public static PayloadBuilder getInstance() {
        return instance;
    }

    public final byte[] getSignature() {
        return SIGNATURE.clone();
    }

    public final byte[] build(byte[] data, byte[] extraData, List<LocationResult> results) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SIGNATURE, 0, SIGNATURE.length);
        writeBlock(out, data);
        writeBlock(out, extraData);
        out.write(ByteBuffer.allocate(4).putInt(results == null ? 0 : results.size()).array(), 0, 4);
        if (results != null) {
            for (LocationResult result : results) {
                out.write(result.getType());
                writeBlock(out, result.getData());
            }
        }
        return out.toByteArray();
    }

    private static void writeBlock(ByteArrayOutputStream out, byte[] block) {
        int length = block == null ? 0 : block.length;
        out.write(ByteBuffer.allocate(4).putInt(length).array(), 0, 4);
        if (length > 0) {
            out.write(block, 0, length);
        }
    }
}
