/*
 * Turns scan results into key and signal samples and feeds them to the shared age cache: cell
 * lists go to its primary table, Wi-Fi lists to its secondary one. Cells are keyed by packing two
 * 32-bit identifiers into one long, Wi-Fi records by their mac field with rssi as the signal.
 * Every public method is synchronized on the helper class, so updates and lookups through it run
 * one at a time.
 */
package com.brivono;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that helps to compute "age" (How old scanned node is) of a node
 */
public final class ScanCacheHelper {

    /**
     * Sample that stores two ints and packs them into its key only when asked.
     */
    public static final class PackedSample implements TimedSample {

        private int high;
        private int low;
        private int signal;

        PackedSample(int high, int low, int signal) {
            this.high = high;
            this.low = low;
            this.signal = signal;
        }

        @Override
        final public long getKey() {
            return packKey(high, low);
        }

        @Override
        final public int getSignal() {
            return signal;
        }

    }

    public static final class KeyedSample implements TimedSample {

        private long key;
        private int signal;

        KeyedSample(long key, int signal) {
            this.key = key;
            this.signal = signal;
        }

        @Override
        final public long getKey() {
            return key;
        }

        @Override
        final public int getSignal() {
            return signal;
        }

    }

    /**
     * Each half is masked before combining so a negative low value does not sign-extend over the
     * high bits; for example, high 1 and low -1 give 0x00000001FFFFFFFF.
     */
    public static long packKey(int high, int low) {
        return ((long) high & 0xffffffffL) << 32 | ((long) low & 0xffffffffL);
    }


    /**
     * The key must be built with packKey from the same pair, in the same order, that addSamples
     * used for that cell type.
     */
    public synchronized static short getAge(long key) {
        return ScanAgeCache.getInstance().getPrimaryAge(key);
    }


    public synchronized static void addSamples(List<BaseCell> cells) {
        if (cells == null || cells.isEmpty()) {
            return;
        }

        List<TimedSample> samples = new ArrayList<>(cells.size());
        for (BaseCell cell : cells) {
            TimedSample sample;
            if (cell instanceof GsmCell) {
                GsmCell gsmCell = ((GsmCell) cell);
                sample = new PackedSample(gsmCell.lac, gsmCell.cid, gsmCell.signalStrength);
            } else if (cell instanceof LteCell) {
                LteCell lteCell = ((LteCell) cell);
                sample = new PackedSample(lteCell.lac, lteCell.cid, lteCell.signalStrength);
            } else if (cell instanceof WcdmaCell) {
                WcdmaCell wcdmaCell = ((WcdmaCell) cell);
                sample = new PackedSample(wcdmaCell.lac, wcdmaCell.cid, wcdmaCell.signalStrength);
            } else if (cell instanceof CdmaCell) {
                CdmaCell cdmaCell = ((CdmaCell) cell);
                // CDMA cells use nid and bid as the two halves instead of lac and cid.
                sample = new PackedSample(cdmaCell.nid, cdmaCell.bid, cdmaCell.signalStrength);
            } else {
                // Cells of any other type are skipped; if none match, the empty list makes
                // updatePrimary return without changing the cache.
                continue;
            }

            samples.add(sample);
        }

        ScanAgeCache.getInstance().updatePrimary(samples);
    }


    public synchronized static short getSecondaryAge(long key) {
        return ScanAgeCache.getInstance().getSecondaryAge(key);
    }


    public synchronized static void addSecondarySamples(List<WifiRecord> wifis) {
        if (wifis == null || wifis.isEmpty()) {
            return;
        }

        List<TimedSample> samples = new ArrayList<>(wifis.size());
        for (WifiRecord wifi : wifis) {
            samples.add(new KeyedSample(wifi.mac, wifi.rssi));
        }

        ScanAgeCache.getInstance().updateSecondary(samples);
    }

}
