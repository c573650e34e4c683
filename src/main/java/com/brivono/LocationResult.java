/*
 * Pairs an int type code with an encoded byte array. getData returns the stored array reference
 * itself.
 */
package com.brivono;

import androidx.annotation.NonNull;

public final class LocationResult {
    private int type;
    private byte[] data;

    public LocationResult(int type, @NonNull byte[] data) {
        this.type = type;
        this.data = data;
    }

    public final int getType() {
        return this.type;
    }

    public final byte[] getData() {
        return this.data;
    }
}
