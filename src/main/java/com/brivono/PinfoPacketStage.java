package com.brivono;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Puts the device and app fields in front of a batch and seals the batch with the encryptor.
 */
public final class PinfoPacketStage extends ProcessingStage {
    private final ByteEncryptor encryptor;
    private final String[] fields;

    public PinfoPacketStage(Context context, ProcessingStage next, ByteEncryptor encryptor, String... fields) {
        super(next);
        this.encryptor = encryptor;
        this.fields = fields;
    }

    @Override
    protected final byte[] process(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(AuthUtil.getBytes(TextUtils.join("|", fields)));
            out.write('\n');
            out.write(encryptor.encrypt(data));
            return out.toByteArray();
        } catch (Throwable e) {
            ThreadPool.logError(e, "PinfoPacketStage", "process");
            return new byte[0];
        }
    }
}
