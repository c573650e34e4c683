/*
 * Orders WifiRecord objects so that a higher rssi comes first, by subtracting the first record's
 * rssi from the second's.
 */
package com.brivono;

import java.util.Comparator;

final class CellComparator implements Comparator {
    CellComparator(CellFilter filter) {
    }

    @Override
    public final int compare(Object first, Object second) {
        WifiRecord firstRecord = (WifiRecord)first;
        WifiRecord secondRecord = (WifiRecord)second;
        return secondRecord.rssi - firstRecord.rssi;
    }
}
