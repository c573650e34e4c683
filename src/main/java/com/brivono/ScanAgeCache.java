/*
 * Tracks, per key, how long each scanned signal value has stayed unchanged, in two independent
 * tables, primary and secondary. Each update merges a batch into an empty spare map, reusing
 * existing entries so their timestamps survive when the signal is the same, then swaps the spare
 * in and clears the old map. Keys absent from the latest batch thus drop out, and lookups report
 * age in seconds from the entry's timestamp. One lazily created instance is shared, and each table
 * has its own lock object for updates.
 */
package com.brivono;

import android.os.SystemClock;
import android.util.LongSparseArray;

import java.util.Iterator;
import java.util.List;

public final class ScanAgeCache {

    private static Object instanceLock = new Object();
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile ScanAgeCache instance = null;

    private Object primaryLock = new Object();
    private LongSparseArray<Entry> primary = new LongSparseArray<>();
    /**
     * Spare map that receives the next merge; it is empty between updates because the swapped-out
     * map is cleared.
     */
    private LongSparseArray<Entry> primaryBackup = new LongSparseArray<>();

    private Object secondaryLock = new Object();
    private LongSparseArray<Entry> secondary = new LongSparseArray<>();
    private LongSparseArray<Entry> secondaryBackup = new LongSparseArray<>();

    private static final class Entry {
        int signal;
        long timestamp;
        boolean fresh;
    }


    private ScanAgeCache() {}


    public static ScanAgeCache getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ScanAgeCache();
                }
            }
        }
        return instance;
    }


    // Seconds since the entry's signal last changed, clamped to 1..32767;
    // negated when the entry was stored while the cache was still empty.
    private static short computeAge(LongSparseArray<Entry> primary, long key) {
        synchronized (primary) {
            Entry entry = primary.get(key);
            if (entry == null) {
                return 0;
            }

            // For example, an entry stamped 5,400 ms ago gives 5, and one stamped 300 ms ago gives
            // 0, which is raised to 1, so a present entry never reports 0, the value reserved for
            // a missing key.
            short age = (short) Math.max(1, Math.min(Short.MAX_VALUE, (SystemClock.elapsedRealtime() - entry.timestamp) / 1000));
            if (!entry.fresh) {
                age = (short) -age;
            }
            return age;
        }
    }


    private static void mergeSamples(List<TimedSample> samples, LongSparseArray<Entry> primary, LongSparseArray<Entry> secondary) {
        long currentTime = SystemClock.elapsedRealtime();

        int primarySize = primary.size();
        Iterator<TimedSample> iterator = samples.iterator();
        // When the current map is empty, every sample is stored as not fresh, which later makes
        // its age negative.
        if (primarySize == 0) {
            while (iterator.hasNext()) {
                TimedSample sample = iterator.next();
                Entry entry = new Entry();
                entry.signal = sample.getSignal();
                entry.timestamp = currentTime;
                entry.fresh = false;
                secondary.put(sample.getKey(), entry);
            }
        } else {
            while (iterator.hasNext()) {
                TimedSample sample = iterator.next();
                long key = sample.getKey();
                Entry entry = primary.get(key);
                if (entry == null) {
                    entry = new Entry();
                    entry.signal = sample.getSignal();
                    entry.timestamp = currentTime;
                    entry.fresh = true;
                } else {
                    // An unchanged signal keeps the old timestamp, so age keeps growing across
                    // updates; a changed one restarts it.
                    if (entry.signal != sample.getSignal()) {
                        entry.signal = sample.getSignal();
                        entry.timestamp = currentTime;
                        entry.fresh = true;
                    }
                }
                secondary.put(key, entry);
            }
        }
    }


    final short getPrimaryAge(long key) {
        return computeAge(primary, key);
    }


    final void updatePrimary(List<TimedSample> samples) {
        // An empty batch returns early; merging it would swap in an empty map and drop every
        // entry.
        if (samples.isEmpty()) {
            return;
        }

        synchronized (primaryLock) {
            mergeSamples(samples, primary, primaryBackup);

            LongSparseArray<Entry> temp = primary;
            primary = primaryBackup;
            primaryBackup = temp;
            // Clearing the old map leaves it ready to be the next merge target, so stale keys do
            // not carry over.
            temp.clear();
        }
    }


    final short getSecondaryAge(long key) {
        return computeAge(secondary, key);
    }


    final void updateSecondary(List<TimedSample> samples) {
        if (samples.isEmpty()) {
            return;
        }

        synchronized (secondaryLock) {
            mergeSamples(samples, secondary, secondaryBackup);

            LongSparseArray<Entry> temp = secondary;
            secondary = secondaryBackup;
            secondaryBackup = temp;
            temp.clear();
        }
    }

}
