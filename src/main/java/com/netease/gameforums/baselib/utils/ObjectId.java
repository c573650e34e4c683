package com.netease.gameforums.baselib.utils;

import com.fasterxml.jackson.annotation.JsonValue;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 12 字节的对象 id（4 字节秒级时间、5 字节随机数、3 字节计数），msgpack 中以原始字节写出
 */
public class ObjectId {
    private static final byte[] RANDOM = new byte[5];
    private static final AtomicInteger COUNTER;

    static {
        SecureRandom random = new SecureRandom();
        random.nextBytes(RANDOM);
        COUNTER = new AtomicInteger(random.nextInt());
    }

    private final byte[] bytes;

    public ObjectId(byte[] bytes) {
        if (bytes.length != 12) {
            throw new IllegalArgumentException("ObjectId needs 12 bytes");
        }
        this.bytes = bytes.clone();
    }

    public static ObjectId get() {
        int time = (int) (System.currentTimeMillis() / 1000);
        int count = COUNTER.getAndIncrement();
        byte[] b = new byte[12];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (time >>> (24 - 8 * i));
        }
        System.arraycopy(RANDOM, 0, b, 4, 5);
        for (int i = 0; i < 3; i++) {
            b[9 + i] = (byte) (count >>> (16 - 8 * i));
        }
        return new ObjectId(b);
    }

    @JsonValue
    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
