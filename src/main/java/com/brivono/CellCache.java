/*
 * Keeps one CellInfo per cell key, and uses it to measure how long each cell's signal has stayed
 * at the same value. A repeat reading with the same signal inherits the stored entry's timestamp.
 * A new cell, or a changed signal, restarts the clock. updateCell handles one reading at a time,
 * while replaceAll swaps in a whole list, at most once every 60 seconds. Both methods share the
 * map and buildKey. clear empties the map and resets the 60-second throttle.
 */
package com.brivono;

import java.util.ArrayList;
import java.util.HashMap;

public final class CellCache {
    /**
     * Maps a packed key from buildKey to the most recent CellInfo stored for it.
     */
    private HashMap<Long, CellInfo> cache = new HashMap<>();
    /**
     * Time of the last replaceAll rebuild; 0 means no rebuild has happened yet.
     */
    private long lastUpdateTime = 0;

    // Packs the low 16 bits of both values into one key, the first in the upper word.
    private static long buildKey(int a, int b) {
        // Masking keeps only the low 16 bits, so 0x12345 and 0x2345 give the same part and -1
        // becomes 65535. Example: buildKey(1, 2) = (1 << 32) | 2 = 4294967298.
        long k = a & 65535;
        return (k << 32) | (b & 65535);
    }

    // Stores the cell and returns how many seconds its signal has stayed unchanged.
    public final long updateCell(CellInfo info) {
        // Cell types outside 1 to 4 leave the key at 0, so they all share one entry.
        long key = 0;
        // Local value that is returned as 0 for a null or invalid cell; the field of the same name
        // is not read or changed here.
        long lastUpdateTime = 0;
        if (info != null && info.valid) {
            HashMap<Long, CellInfo> map = this.cache;
            switch (info.cellType) {
                case 1:
                case 3:
                case 4:
                    key = buildKey(info.lac, info.cid);
                    break;
                case 2:
                    key = buildKey(info.nid, info.bid);
                    break;
            }
            CellInfo last = map.get(Long.valueOf(key));
            // First sighting of this key: stamp it with the current time and report zero seconds.
            if (last == null) {
                info.timestamp = LocationMath.currentTimeMillis();
                map.put(Long.valueOf(key), info);
                return 0;
            }
            if (last.signal != info.signal) {
                info.timestamp = LocationMath.currentTimeMillis();
                map.put(Long.valueOf(key), info);
                return 0;
            }
            // Keeping the earlier timestamp lets the duration grow. Example: stored at 10000 ms
            // and read again at 25500 ms gives 15500 / 1000 = 15 seconds.
            info.timestamp = last.timestamp;
            map.put(Long.valueOf(key), info);
            return (LocationMath.currentTimeMillis() - last.timestamp) / 1000;
        }
        return lastUpdateTime;
    }

    /**
     * Resetting lastUpdateTime lets the next replaceAll run at once instead of waiting out the
     * 60-second window.
     */
    public final void clear() {
        this.cache.clear();
        this.lastUpdateTime = 0;
    }

    // Rebuilds the cache from the given cells at most once a minute.
    public final void replaceAll(ArrayList<? extends CellInfo> cells) {
        if (cells != null) {
            long now = LocationMath.currentTimeMillis();
            // Shared by both loops; other cell types reuse the previous key.
            long key = 0;
            // Example: a rebuild at 100000 ms blocks any call before 160000 ms. A value of 0 means
            // never rebuilt, so the first call always proceeds.
            if (this.lastUpdateTime > 0 && now - this.lastUpdateTime < 60000) {
                return;
            }
            HashMap<Long, CellInfo> map = this.cache;
            int size = cells.size();
            // First pass copies timestamps from the old entries onto the incoming cells; cells
            // with no old entry keep their own timestamp. Elements must be non-null, because valid
            // is read directly.
            for (int index = 0; index < size; index++) {
                CellInfo cell = cells.get(index);
                if (cell.valid) {
                    switch (cell.cellType) {
                        case 1:
                        case 3:
                        case 4:
                            key = buildKey(cell.lac, cell.cid);
                            break;
                        case 2:
                            key = buildKey(cell.nid, cell.bid);
                            break;
                    }
                    CellInfo last = map.get(Long.valueOf(key));
                    if (last != null) {
                        if (last.signal == cell.signal) {
                            cell.timestamp = last.timestamp;
                        } else {
                            cell.timestamp = now;
                        }
                    }
                }
            }
            // Cleared only after the first pass, because that pass reads the old entries.
            map.clear();
            int size2 = cells.size();
            // Second pass stores every valid cell; a later cell with the same key overwrites an
            // earlier one.
            for (int index2 = 0; index2 < size2; index2++) {
                CellInfo cell2 = cells.get(index2);
                if (cell2.valid) {
                    switch (cell2.cellType) {
                        case 1:
                        case 3:
                        case 4:
                            key = buildKey(cell2.lac, cell2.cid);
                            break;
                        case 2:
                            key = buildKey(cell2.nid, cell2.bid);
                            break;
                    }
                    map.put(Long.valueOf(key), cell2);
                }
            }
            // Recorded only after a rebuild, so a null list does not start the throttle window.
            this.lastUpdateTime = now;
        }
    }
}
