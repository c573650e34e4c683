/*
 * Supplies the key and signal value each cached scan entry is built from.
 */
package com.brivono;

public interface TimedSample {

    long getKey();

    int getSignal();

}
