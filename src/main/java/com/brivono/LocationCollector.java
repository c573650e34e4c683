package com.brivono;

/**
 * Told when new Wi-Fi scan results are in.
 */
public interface LocationCollector {
    void refreshNetInfo();
}
