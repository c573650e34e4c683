package com.netease.cc.tcpclient;

/**
 * RC4 stream cipher, the encoding of the live SDK's TCP protocol once the session key is set: one
 * instance per direction, each keeping its stream position.
 */
public final class Rc4 {
    private final int[] s = new int[256];
    private int i, j;

    public Rc4(byte[] key, int keyLength) {
        for (int k = 0; k < 256; k++) {
            s[k] = k;
        }
        for (int k = 0, m = 0; k < 256; k++) {
            m = (m + s[k] + key[k % keyLength]) & 0xff;
            swap(k, m);
        }
    }

    /** Encodes or decodes data in place. */
    public synchronized void apply(byte[] data, int offset, int length) {
        for (int k = offset; k < offset + length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            swap(i, j);
            data[k] ^= s[(s[i] + s[j]) & 0xff];
        }
    }

    private void swap(int a, int b) {
        int t = s[a];
        s[a] = s[b];
        s[b] = t;
    }
}
