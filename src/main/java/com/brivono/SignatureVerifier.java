package com.brivono;

/**
 * True for data that PayloadBuilder packed: it starts with the builder's signature.
 */
public final class SignatureVerifier {

    public static boolean verify(byte[] data) {
        byte[] signature = PayloadBuilder.getInstance().getSignature();
        if (data == null || data.length < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (data[i] != signature[i]) {
                return false;
            }
        }
        return true;
    }
}
