/*
 * Builds a cell snapshot for each request and decides whether it differs enough from the last
 * reported one to pass on. updateCells refills one reused CellInfo with the radio type, operator
 * and cells, then picks the main cells. It compares them, and the distance moved, with what the
 * last change recorded. On a change it stores the new reference point, hands the cells to
 * ScanCacheHelper.addSamples, and merges copies of the main cells into a history of at most three
 * entries. Callers get either that shared CellInfo, which the next call overwrites, or null.
 */
package com.brivono;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class CellCollector {
    /**
     * A single instance is reused, so a returned CellInfo stays valid only until the next
     * updateCells call resets it.
     */
    private CellCollector.CellInfo cellInfo = new CellCollector.CellInfo();
    /**
     * Holds at most three stamped copies of main cells. It is touched only while synchronized on
     * the list itself.
     */
    private final List<BaseCell> historyCellList = new ArrayList(3);
    /**
     * These three fields are the main cells and location from the last call that counted as a
     * change; they are the reference for the next comparison.
     */
    private BaseCell lastOldInterCell;
    private BaseCell lastNewInterCell;
    private GpsLocation lastLocation;

    /**
     * With clear set, only cellInfo is reset, and the reference fields and history are kept. Any
     * null return leaves cellInfo filled with the current snapshot, not empty.
     */
    final CellCollector.CellInfo updateCells(GpsLocation newLocation, boolean clear, byte radioType, String operator, List<BaseCell> list) {
        if(clear) {
            this.cellInfo.reset();
            return null;
        } else {
            CellCollector.CellInfo ci = this.cellInfo;
            ci.reset();
            ci.radio = radioType;
            ci.operator = operator;
            if(list != null) {
                ci.cells.addAll(list);
                // Cells whose mainCell is false are ignored. When several cells share a flag
                // combination, the last one in the list wins.
                for(BaseCell cell : ci.cells) {
                    if(!cell.newApi && cell.mainCell) {
                        ci.mainOldInterCell = cell;
                    } else if(cell.newApi && cell.mainCell) {
                        ci.mainNewInterCell = cell;
                    }
                }
            }

            BaseCell cell = ci.mainOldInterCell;
            // The old-API main cell wins over the new-API one. With neither present the method
            // returns null, and the reference state stays untouched.
            ci.mainCell = cell == null ? ci.mainNewInterCell : cell;
            if(this.cellInfo.mainCell == null) {
                return null;
            }

            // The first call that has a main cell always counts as a change, because lastLocation
            // is still null.
            boolean changed = true;
            if(this.lastLocation != null) {
                float accuracy = newLocation.accuracy;
                float distanceThreshold;
                // The threshold depends on the new fix's accuracy. Accuracy 15 gives 2000 m and
                // accuracy 5 gives 500 m. Accuracy 2 or less gives 100 m, because 2 > 2 is false.
                if(accuracy > 10.0F) {
                    distanceThreshold = 2000.0F;
                } else if(accuracy > 2.0F) {
                    distanceThreshold = 500.0F;
                } else {
                    distanceThreshold = 100.0F;
                }

                boolean isTooFarAway = newLocation.distanceTo(this.lastLocation) > distanceThreshold;
                // A change is a move past the threshold, or either main-cell slot differing by
                // isSameCell. A slot that is null both now and at the last change counts as the
                // same.
                changed = isTooFarAway || !CellCollector.CellInfo.isSameCell(this.cellInfo.mainOldInterCell, this.lastOldInterCell) || !CellCollector.CellInfo.isSameCell(this.cellInfo.mainNewInterCell, this.lastNewInterCell);
            }

            if(changed) {
                this.lastOldInterCell = this.cellInfo.mainOldInterCell;
                this.lastNewInterCell = this.cellInfo.mainNewInterCell;
                this.lastLocation = newLocation;
                ScanCacheHelper.addSamples(this.cellInfo.cells);
                ci = this.cellInfo;
                synchronized(this.historyCellList) {
                    for(BaseCell current : ci.cells) {
                        // Only main cells reach the history, each as a copy stamped with
                        // elapsedRealtime at this point.
                        if(current != null && current.mainCell) {
                            BaseCell copy = current.copy();
                            copy.lastUpdateSystemMillis = SystemClock.elapsedRealtime();
                            int length = this.historyCellList.size();
                            if(length == 0) {
                                this.historyCellList.add(copy);
                            } else {
                                // find a known entry, or else the least recently updated one
                                long targetTime = Long.MAX_VALUE;
                                int targetIndex = -1;

                                for(int i = 0; i < length; ++i) {
                                    BaseCell stored = this.historyCellList.get(i);
                                    if(copy.equals(stored)) {
                                        if(copy.signalStrength != stored.signalStrength) {
                                            // This refreshes the timestamp along with the signal
                                            // strength of the known entry.
                                            stored.lastUpdateSystemMillis = copy.lastUpdateSystemMillis;
                                            stored.signalStrength = copy.signalStrength;
                                        }

                                        // already in the history, nothing to add
                                        targetIndex = -1;
                                        break;
                                    }

                                    // Before any match, the loop tracks the oldest timestamp; on
                                    // ties the later index wins. For example, stamps 5, 3, 3 give
                                    // targetTime 3 and targetIndex 2.
                                    targetTime = Math.min(targetTime, stored.lastUpdateSystemMillis);
                                    if(targetTime == stored.lastUpdateSystemMillis) {
                                        targetIndex = i;
                                    }
                                }

                                // The first iteration always sets targetIndex unless it matches,
                                // so -1 here means the cell was already in the history.
                                if(targetIndex >= 0) {
                                    // Below three entries the copy is appended. At three, it
                                    // replaces the oldest entry only if its stamp is newer.
                                    if(length < 3) {
                                        this.historyCellList.add(copy);
                                    } else if(copy.lastUpdateSystemMillis > targetTime && targetIndex < length) {
                                        this.historyCellList.remove(targetIndex);
                                        this.historyCellList.add(copy);
                                    }
                                }
                            }
                        }
                    }

                    // The result receives a snapshot of the history taken under the same lock.
                    ci.historyMainCellList.clear();
                    ci.historyMainCellList.addAll(this.historyCellList);
                }

                return this.cellInfo;
            }

            // The snapshot matched the reference, so null is returned even though cellInfo was
            // refilled.
            return null;
        }
    }

    public static final class CellInfo {
        public byte radio;
        public String operator;
        public BaseCell mainCell;
        public BaseCell mainOldInterCell;
        public BaseCell mainNewInterCell;
        public List<BaseCell> cells = new ArrayList();
        public List<BaseCell> historyMainCellList = new ArrayList();

        /**
         * Identity is lac and cid for GSM, LTE and WCDMA, and sid, nid and bid for CDMA; signal
         * strength and the other fields are ignored. Mixed types, or any other subclass, give
         * false. If either argument is null, the result is true only when both are null.
         */
        public static boolean isSameCell(BaseCell first, BaseCell second) {
            if(first != null && second != null) {
                if(first instanceof GsmCell && second instanceof GsmCell) {
                    GsmCell gsm1 = (GsmCell)first;
                    GsmCell gsm2 = (GsmCell)second;
                    return gsm1.lac == gsm2.lac && gsm1.cid == gsm2.cid;
                } else if(first instanceof CdmaCell && second instanceof CdmaCell) {
                    CdmaCell cdma1 = (CdmaCell)first;
                    CdmaCell cdma2 = (CdmaCell)second;
                    return cdma1.bid == cdma2.bid && cdma1.nid == cdma2.nid && cdma1.sid == cdma2.sid;
                } else if(first instanceof LteCell && second instanceof LteCell) {
                    LteCell lte1 = (LteCell)first;
                    LteCell lte2 = (LteCell)second;
                    return lte1.lac == lte2.lac && lte1.cid == lte2.cid;
                } else {
                    if(first instanceof WcdmaCell && second instanceof WcdmaCell) {
                        WcdmaCell wcdma1 = (WcdmaCell)first;
                        WcdmaCell wcdma2 = (WcdmaCell)second;
                        if(wcdma1.lac == wcdma2.lac && wcdma1.cid == wcdma2.cid) {
                            return true;
                        }
                    }

                    return false;
                }
            } else {
                return first == null == (second == null);
            }
        }

        /**
         * Lists are cleared in place rather than replaced, and operator becomes an empty string
         * rather than null.
         */
        public final void reset() {
            this.radio = 0;
            this.operator = "";
            this.mainCell = null;
            this.mainOldInterCell = null;
            this.mainNewInterCell = null;
            this.cells.clear();
            this.historyMainCellList.clear();
        }

        @Override
        public final String toString() {
            return "CellInfo{radio=" + this.radio + ", operator='" + this.operator + '\'' + ", mainCell=" + this.mainCell + ", mainOldInterCell=" + this.mainOldInterCell + ", mainNewInterCell=" + this.mainNewInterCell + ", cells=" + this.cells + ", historyMainCellList=" + this.historyMainCellList + '}';
        }
    }

}
